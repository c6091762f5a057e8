package com.zenmefen.vpn.core

/** Вкладки главного экрана. */
enum class HomeTab { Vless, AmneziaWg, Telegram }
