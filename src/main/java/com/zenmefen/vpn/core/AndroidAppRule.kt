package com.zenmefen.vpn.core

/**
 * Правило маршрутизации для приложения Android.
 */
data class AndroidAppRule(
    val group: String,
    val name: String,
    val packageName: String,
    val verified: Boolean,
)
