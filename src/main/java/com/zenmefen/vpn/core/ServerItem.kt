package com.zenmefen.vpn.core

/** Любая позиция в едином списке пользователя — активный протокол или заглушка. */
sealed interface ServerItem {
    /**
     * Built-in and user-added items share these fields in one list.
     */
    val id: String
    val title: String
    val subtitle: String
    val badge: String
    val enabled: Boolean
    val protocol: VpnProtocol
    val unsupportedReason: String?

    /** Исходная ссылка позиции, если она сохранена. */
    val configLink: String? get() = null

    /** true — добавлена пользователем. */
    val isUser: Boolean
}
