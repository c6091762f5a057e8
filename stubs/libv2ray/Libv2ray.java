// Stand-in for libv2ray (the Xray core library), which can't be had: only what XrayCoreEngine calls.
package libv2ray;

import java.io.File;

public final class Libv2ray {
    private static String assetsDir;
    private static String xudpKey;

    private Libv2ray() {
    }

    /** Sets where the core finds its geo files and the XUDP base key; a folder that isn't there is refused. */
    public static synchronized void initCoreEnv(String envPath, String key) {
        if (envPath == null || !new File(envPath).isDirectory()) throw new IllegalArgumentException("No assets folder: " + envPath);
        assetsDir = envPath;
        xudpKey = key;
    }

    public static CoreController newCoreController(CoreCallbackHandler handler) {
        return new CoreController(handler);
    }
}
