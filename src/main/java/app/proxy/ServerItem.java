/*
 * Common accessors for a server entry; ServerFunction reads getName from it when sorting.
 */
package app.proxy;

public interface ServerItem {
    String getHost();

    String getId();

    String getName();

    VpnProtocol getTransport();

    boolean isEnabled();

    boolean isSecure();

    String getLabel();
}
