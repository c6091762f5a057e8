/*
 * Enumerates three proxy kind constants; no fields or methods.
 */
package app.proxy;

public enum ProxyKind {
    Vless,
    AmneziaWg,
    Telegram,
}
