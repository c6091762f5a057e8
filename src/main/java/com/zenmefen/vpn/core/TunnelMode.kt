package com.zenmefen.vpn.core

/**
 * Маршрутизация по приложениям.
 *
 *  • ExceptSelected — через VPN идут все, кроме выбранных.
 *  • OnlySelected   — через VPN идут только выбранные.
 */
enum class TunnelMode { ExceptSelected, OnlySelected }
