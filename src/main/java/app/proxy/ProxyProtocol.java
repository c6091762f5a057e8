/*
 * Lists six proxy protocols, each with the display label stored in label.
 */
package app.proxy;

public enum ProxyProtocol {
    Vless("VLESS"),
    Vmess("VMess"),
    Trojan("Trojan"),
    Shadowsocks("Shadowsocks"),
    Socks("SOCKS5"),
    Hysteria2("Hysteria2");

    public final String label;

    ProxyProtocol(String label) {
        this.label = label;
    }
}
