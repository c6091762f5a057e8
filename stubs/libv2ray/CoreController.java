// Stand-in for libv2ray (the Xray core library), which can't be had: only what XrayCoreEngine calls.
// It moves no traffic: it reads the JSON config, refuses one it can't read or that has no inbounds or
// outbounds, and keeps the running state, telling its callback handler.
package libv2ray;

import org.json.JSONObject;

public final class CoreController {
    private final CoreCallbackHandler handler;
    private volatile boolean running;

    CoreController(CoreCallbackHandler handler) {
        this.handler = handler;
    }

    public synchronized void startLoop(String config, int tunFd) throws Exception {
        if (running) throw new IllegalStateException("core already running");
        JSONObject json = new JSONObject(config);
        if (json.optJSONArray("inbounds") == null || json.optJSONArray("inbounds").length() == 0) throw new IllegalArgumentException("config has no inbounds");
        if (json.optJSONArray("outbounds") == null || json.optJSONArray("outbounds").length() == 0) throw new IllegalArgumentException("config has no outbounds");
        running = true;
        handler.startup();
    }

    public synchronized void stopLoop() throws Exception {
        if (!running) return;
        running = false;
        handler.shutdown();
    }

    public boolean getIsRunning() {
        return running;
    }
}
