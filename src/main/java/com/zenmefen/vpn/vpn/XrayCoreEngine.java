/*
 * Runs a VPN connection through the Xray core plus a tun-to-SOCKS bridge, TProxyService. start
 * unpacks geo data files and initialises the core with a stored secret. It then builds a config
 * with fresh local SOCKS5 credentials and starts the core loop. Last, it opens the tun interface
 * and points the bridge at it through a YAML file. stop tears both down and deletes that file;
 * start calls it first, and again when the tunnel step fails. start, stop and transferBytes are
 * synchronized on the instance, while geo asset copying is serialised across instances by
 * startLock.
 */
package com.zenmefen.vpn.vpn;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Base64;

import com.zenmefen.vpn.core.AppLog;
import com.zenmefen.vpn.core.ServerItem;
import com.zenmefen.vpn.core.ServerProfile;
import com.zenmefen.vpn.core.XrayConfigBuilder;
import com.v2ray.ang.service.TProxyService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;

import kotlin.io.ByteStreamsKt;
import libv2ray.CoreCallbackHandler;
import libv2ray.CoreController;
import libv2ray.Libv2ray;

import org.json.JSONException;

public final class XrayCoreEngine implements Engine {

    /**
     * Set after startLoop returns and cleared by stop; volatile so other threads see the latest
     * controller.
     */
    public volatile CoreController coreController;

    /**
     * The hev.yml written during start; stop deletes it and resets this field to null.
     */
    public File configFile;

    public final Context context;
    /**
     * True only once the bridge has started; transferBytes returns null while it is false.
     */
    public boolean running;
    public final boolean supported;

    /**
     * Static, so a geo asset copy in one engine never interleaves with another engine's in the
     * same process.
     */
    public static final Object startLock = new Object();

    /**
     * Preference key holding the app's lastUpdateTime at the last geo asset copy.
     */
    private static final String GEO_INSTALL_TIME_KEY = "geo_assets_install_time";

    /**
     * Preference key under which the generated XUDP secret is kept.
     */
    private static final String XUDP_SECRET_KEY = "xudp2";

    public XrayCoreEngine(Context context) {
        this.context = context;
        boolean loaded = false;
        try {
            // Loading the class forces Libv2ray to initialise. Any Throwable there, such as a
            // link error, leaves supported false and the constructor still succeeds.
            Class.forName("libv2ray.Libv2ray");
            loaded = true;
        } catch (Throwable unused) {
        }
        this.supported = loaded;
    }

    @Override
    public String getName() {
        return "Xray";
    }

    @Override
    public boolean isAvailable() {
        return this.supported;
    }

    @Override
    public boolean supports(ServerItem item) {
        // Only Xray profiles without an unsupported reason qualify; any other item type gives false.
        return (item instanceof ServerProfile) && ((ServerProfile) item).getUnsupportedReason() == null;
    }

    @Override
    public synchronized void start(VpnService service, EngineRequest request) throws PackageManager.NameNotFoundException, IOException, JSONException {
        ServerItem server = request.getServer();
        Integer httpProxyPort = null;
        ServerProfile profile = server instanceof ServerProfile ? (ServerProfile) server : null;
        if (profile == null) {
            throw new IllegalArgumentException("Не профиль Xray");
        }
        ChegaVpnService vpnService = service instanceof ChegaVpnService ? (ChegaVpnService) service : null;
        if (vpnService == null) {
            throw new IllegalStateException("Нужен ChegaVpnService");
        }
        // Any previous session is torn down first, so an old core or bridge never runs alongside
        // the new one.
        stop();
        File assetsDir;
        synchronized (startLock) {
            assetsDir = ensureGeoAssets();
        }
        // The core environment gets the asset directory and the persistent secret before a
        // controller is created.
        Libv2ray.initCoreEnv(assetsDir.getAbsolutePath(), getXudpSecret());
        // The host is resolved once here, and that address goes into the core config.
        String serverAddress = resolveIpv4Host(profile.getHost());
        // per-session random credentials for the local SOCKS5 inbound
        SecureRandom random = new SecureRandom();
        // 8 random bytes give a 16-character hex username and 16 give a 32-character password. The
        // same pair goes into the core config and the bridge YAML, so the bridge authenticates to
        // the core's SOCKS5 inbound with them.
        byte[] usernameBytes = new byte[8];
        random.nextBytes(usernameBytes);
        String username = hex(usernameBytes);
        byte[] passwordBytes = new byte[16];
        random.nextBytes(passwordBytes);
        String password = hex(passwordBytes);
        // An HTTP proxy port is taken only when requested and on Android 10 (Q) or later;
        // otherwise httpProxyPort stays null for both the config and establishTun.
        if (request.getHttpProxy() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // pick a free loopback port, then release it for the core to bind
            try (ServerSocket serverSocket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                httpProxyPort = serverSocket.getLocalPort();
            }
        }
        String coreConfig = XrayConfigBuilder.INSTANCE.build(profile, request.getExclusions(), request.getMode(), username, password, serverAddress, httpProxyPort, request.getVpnDns(), request.getDirectDns());
        // The core's callbacks have nothing to report to; each returns 0.
        CoreController controller = Libv2ray.newCoreController(new CoreCallbackHandler() {
            @Override public long startup() { return 0; }
            @Override public long shutdown() { return 0; }
            @Override public long onEmitStatus(long code, String message) { return 0; }
        });
        try {
            // If startLoop throws, the profile's settings and the error are logged and the
            // Throwable is wrapped in IllegalStateException; no controller is stored in that case.
            controller.startLoop(coreConfig, 0);
        } catch (Throwable th) {
            // pqv logs only whether an ML-DSA-65 verify value is set, never the value itself.
            AppLog.INSTANCE.add("Xray", "Профиль: " + profile.getName() + " transport=" + profile.getTransport() + " security=" + profile.getSecurity()
                    + " flow=" + profile.getFlow() + " fp=" + profile.getFingerprint() + " mode=" + profile.getMode() + " pqv=" + (profile.getMldsa65Verify().length() > 0));
            AppLog.INSTANCE.addError("Xray", "startLoop", th);
            throw new IllegalStateException("Xray не запустился: " + EngineProviderKt.shortError(th), th);
        }
        // Stored before the running check, so a later stop can still call stopLoop on it if the
        // check below throws.
        this.coreController = controller;
        if (!controller.getIsRunning()) {
            AppLog.INSTANCE.add("Xray", "startLoop вернулся без ошибки, но ядро не работает");
            throw new IllegalStateException("Xray не запустился (ядро остановилось сразу)");
        }
        try {
            ParcelFileDescriptor descriptor = vpnService.establishTun(request, 1500, "198.18.0.1", 30, httpProxyPort);
            File file = new File(this.context.getFilesDir(), "hev.yml");
            Files.write(file.toPath(), buildTunnelYaml(username, password).getBytes(StandardCharsets.UTF_8));
            this.configFile = file;
            // The bridge takes the YAML path and the tun file descriptor; a false return becomes
            // an IllegalStateException caught below.
            if (!TProxyService.TProxyStartService(file.getAbsolutePath(), descriptor.getFd())) {
                throw new IllegalStateException("Не запустился туннель hev");
            }
            this.running = true;
        } catch (Exception e) {
            stop();
            throw e;
        }
    }

    @Override
    public synchronized TransferBytes transferBytes() {
        if (!this.running) {
            return null;
        }
        long[] stats = TProxyService.TProxyGetStats();
        return stats.length >= 4 ? new TransferBytes(stats[3], stats[1]) : null;
    }

    @Override
    public synchronized void stop() {
        boolean tunnelRunning = this.running;
        if (!tunnelRunning) {
            // When running is false, the bridge is still asked whether it is up and is stopped if
            // so; an error from that query counts as not running.
            try {
                tunnelRunning = TProxyService.TProxyIsRunning();
            } catch (Throwable th) {
                tunnelRunning = false;
            }
        }
        if (tunnelRunning) {
            try {
                TProxyService.TProxyStopService();
            } catch (Throwable ignored) {
            }
            this.running = false;
        }
        CoreController coreController = this.coreController;
        if (coreController != null) {
            try {
                coreController.stopLoop();
            } catch (Throwable ignored) {
            }
        }
        // Cleared even if stopLoop threw, so the next start never reuses this controller.
        this.coreController = null;
        File file = this.configFile;
        if (file != null) {
            try {
                file.delete();
            } catch (Throwable ignored) {
            }
        }
        this.configFile = null;
    }

    /**
     * Copies geoip.dat and geosite.dat from the app assets into files/xray and returns that
     * directory. A file is copied when the app's lastUpdateTime differs from the stored one, or
     * when it is missing or empty.
     */
    public final File ensureGeoAssets() throws PackageManager.NameNotFoundException, IOException {
        File dir = new File(this.context.getFilesDir(), "xray");
        dir.mkdirs();
        SharedPreferences prefs = this.context.getSharedPreferences("chega_engine", Context.MODE_PRIVATE);
        long installTime = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).lastUpdateTime;
        // The -1 default makes the first run count as an update, so both files are copied.
        boolean appUpdated = prefs.getLong(GEO_INSTALL_TIME_KEY, -1L) != installTime;
        for (String name : new String[]{"geoip.dat", "geosite.dat"}) {
            File target = new File(dir, name);
            if (appUpdated || !target.exists() || target.length() == 0) {
                File temp = new File(dir, name + ".tmp");
                try {
                    // Writing to a .tmp file first keeps a partly written copy from ever sitting
                    // under the target name.
                    try (InputStream input = this.context.getAssets().open(name);
                         FileOutputStream output = new FileOutputStream(temp)) {
                        ByteStreamsKt.copyTo(input, output, 8192);
                    }
                    // If the rename fails, the temp file is copied over the target; the finally
                    // removes the temp file on success or failure.
                    if (!temp.renameTo(target)) {
                        Files.copy(temp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        temp.delete();
                    }
                } finally {
                    temp.delete();
                }
            }
        }
        if (appUpdated) {
            // The time is saved only after both files are copied, so an exception earlier keeps
            // the old value and the next start tries again.
            prefs.edit().putLong(GEO_INSTALL_TIME_KEY, installTime).apply();
        }
        return dir;
    }

    /**
     * Returns the stored secret, or creates a random 32-byte one and saves it, so later starts
     * reuse the same value.
     */
    public final String getXudpSecret() {
        SharedPreferences prefs = this.context.getSharedPreferences("chega_engine", Context.MODE_PRIVATE);
        String stored = prefs.getString(XUDP_SECRET_KEY, null);
        if (stored != null) {
            return stored;
        }
        byte[] bytes = new byte[32];
        new SecureRandom().nextBytes(bytes);
        // Without padding, 32 bytes encode to 43 characters.
        String secret = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        prefs.edit().putString(XUDP_SECRET_KEY, secret).apply();
        return secret;
    }

    public static String resolveIpv4Host(String host) {
        if (host.indexOf(':') >= 0) {
            return host;
        }
        for (int i = 0; i < host.length(); i++) {
            char c = host.charAt(i);
            if (!Character.isDigit(c) && c != '.') {
                InetAddress[] addresses;
                try {
                    addresses = InetAddress.getAllByName(host);
                } catch (Exception unused) {
                    // Any lookup failure becomes an IllegalStateException with a no-network
                    // message.
                    throw new IllegalStateException("Не удалось определить адрес сервера (нет сети?)");
                }
                InetAddress chosen = null;
                for (InetAddress address : addresses) {
                    if (address instanceof Inet4Address) {
                        chosen = address;
                        break;
                    }
                }
                if (chosen == null) {
                    chosen = addresses[0];
                }
                String hostAddress = chosen.getHostAddress();
                return hostAddress != null ? hostAddress : host;
            }
        }
        return host;
    }

    public static String buildTunnelYaml(String username, String password) {
        return String.join("\n", "tunnel:", "  mtu: 1500", "  ipv4: 198.18.0.1", "  ipv6: 'fc00::1'", "socks5:", "  port: " + XrayConfigBuilder.SOCKS_PORT, "  address: 127.0.0.1", "  udp: 'udp'", "  username: '" + username + "'", "  password: '" + password + "'", "misc:", "  log-level: error") + '\n';
    }

    /** Each byte as two lowercase hex digits, so -1 and 255 both give "ff". */
    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
