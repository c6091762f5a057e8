/*
 * A data class of four strings, so equality and hashing compare id, type, data and name together.
 */
package com.zenmefen.vpn.core

/** Запись в локальном списке пользователя. */
data class UserEntry(val id: String, val type: String, val data: String, val name: String) {
    companion object {
        const val AWG = ""
        const val LINK = "link"
        const val SUB = "sub"
    }
}
