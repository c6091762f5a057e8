// Stand-in for the hev-socks5-tunnel JNI binding (com.v2ray.ang.service.TProxyService), which can't be had:
// only what XrayCoreEngine calls. It moves no packets: it reads the tunnel config file, refuses one it can't
// read or without a socks5 section, or a descriptor that isn't open, and keeps the running state; no traffic
// passes through it, so its counters stay at zero.
package com.v2ray.ang.service;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class TProxyService {
    private static boolean running;

    private TProxyService() {
    }

    /** Starts the tunnel from the YAML at [configPath] over the TUN descriptor [fd]; false when refused. */
    public static synchronized boolean TProxyStartService(String configPath, int fd) {
        if (running || fd < 0) return false;
        String yaml;
        try {
            yaml = new String(Files.readAllBytes(new File(configPath).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return false;
        }
        if (!yaml.contains("socks5:")) return false;
        running = true;
        return true;
    }

    public static synchronized void TProxyStopService() {
        running = false;
    }

    public static synchronized boolean TProxyIsRunning() {
        return running;
    }

    /** Packets and bytes sent, packets and bytes received. */
    public static synchronized long[] TProxyGetStats() {
        return new long[]{0, 0, 0, 0};
    }
}
