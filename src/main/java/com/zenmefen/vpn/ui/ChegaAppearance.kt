/*
 * Lists three appearance choices, each with a display title and id string.
 */
package com.zenmefen.vpn.ui

enum class ChegaAppearance(val title: String, val id: String) {
    Bright("Яркая", "music"),
    Light("Светлая", "light"),
    Dark("Тёмная", "dark"),
}
