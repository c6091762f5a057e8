package com.zenmefen.vpn.core

/** Тип прокси-протокола с отображаемым названием. */
enum class ProxyKind(val label: String) {
    /**
     * label is the display text and may differ from the constant, e.g. Socks shows "SOCKS5".
     */
    Vless("VLESS"),
    Vmess("VMess"),
    Trojan("Trojan"),
    Shadowsocks("Shadowsocks"),
    Socks("SOCKS5"),
    Hysteria2("Hysteria2"),
}
