/*
 * Immutable wrapper holding one A0.m_2 payload, fixed at construction.
 */
package app.proxy;

public final class ConfigHolder {
    public final A0.m_2 payload;

    public ConfigHolder(A0.m_2 payload) {
        this.payload = payload;
    }
}
