/*
 * Holds one pending import and derives display strings from its payload. kindTitle and preview are
 * getters, so preview reparses the payload on every access.
 */
package com.zenmefen.vpn.core

class ImportRequest(val kind: ImportKind, val payload: String, val displayName: String) {
    val kindTitle: String get() = when (kind) {
        ImportKind.Subscription -> ""
        ImportKind.Link -> ""
        ImportKind.AmneziaWg -> ""
    }

    /** Короткое описание: хост подписки, протокол с адресом сервера или endpoint конфига. */
    val preview: String get() = when (kind) {
        ImportKind.Subscription -> payload.substringAfter("://").substringBefore('/')
        // An unparseable link or config gives an empty preview.
        ImportKind.Link -> LinkParser.parse(payload)?.let { "${it.kind.label}${it.host}:${it.port}" } ?: ""
        ImportKind.AmneziaWg -> AwgParser.parse(payload, "")?.endpoint.orEmpty()
    }
}
