// Stand-in for libv2ray (the Xray core library), which can't be had: only what XrayCoreEngine calls.
package libv2ray;

/** Callbacks the core makes to its host. */
public interface CoreCallbackHandler {
    long startup();

    long shutdown();

    long onEmitStatus(long code, String message);
}
