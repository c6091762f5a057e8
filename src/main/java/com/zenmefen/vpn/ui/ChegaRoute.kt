/*
 * Two routing choices, each paired with a display title in Russian.
 */
package com.zenmefen.vpn.ui

enum class ChegaRoute(val title: String) {
    ExceptRussia("Через VPN, кроме РФ"),
    Selected("Только выбранные"),
}
