package app.chega.tunnel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Base64;

import app.proxy.AppLogger;
import app.proxy.ServerItem;
import app.proxy.ServerProfile;
import app.proxy.StringPair;
import app.util.AppUtils;
import app.util.VpnUtils;

import com.zenmefen.vpn.vpn.ChegaVpnService;
import com.v2ray.ang.service.TProxyService;

import support.Templates;
import text.StringUtils;
import core.ErrorValue;
import collections.ArrayUtils;
import collections.ListUtils;
import collections.SetUtils;
import io.FileIO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.SecureRandom;
import java.util.Iterator;

import libv2ray.CoreController;
import libv2ray.Libv2ray;

import org.json.JSONException;

/**
 * Tunnel backend that runs the Xray core with a local SOCKS5 inbound and passes the VPN interface
 * descriptor to TProxyService, configured through a generated hev.yml.
 */
public final class XrayCoreEngine implements TunnelBackend {

    public volatile CoreController coreController;

    public File configFile;

    public final Context context;
    public boolean running;
    public final boolean supported;

    public static final Object startLock = new Object();

    private static final String GEO_INSTALL_TIME_KEY = "geo_assets_install_time";

    private static final String XUDP_SECRET_KEY = "xudp2";

    public XrayCoreEngine(Context context) {
        this.context = context;
        boolean zIsLoaded = false;
        try {
            // Reading a static field forces Libv2ray to initialise. Any Throwable there, such as a
            // link error, leaves supported false and the constructor still succeeds.
            int i = Libv2ray.a;
            zIsLoaded = true;
        } catch (Throwable unused) {
        }
        this.supported = zIsLoaded;
    }

    @Override // app.chega.tunnel.TunnelBackend
    public boolean isSupported() {
        return this.supported;
    }

    @Override // app.chega.tunnel.TunnelBackend
    public boolean canReuse(ServerItem item) {
        // Only Xray profiles without a uuid qualify; any other item type gives false.
        return (item instanceof ServerProfile) && ((ServerProfile) item).getUuid() == null;
    }

    @Override // app.chega.tunnel.TunnelBackend
    public synchronized void start(VpnService service, TunnelConfig config) throws PackageManager.NameNotFoundException, IOException, JSONException {
        ServerItem server = config.server;
        Integer httpProxyPort = null;
        ServerProfile profile = server instanceof ServerProfile ? (ServerProfile) server : null;
        if (profile == null) {
            throw new IllegalArgumentException("Не профиль Xray");
        }
        ChegaVpnService vpnService = service instanceof ChegaVpnService ? (ChegaVpnService) service : null;
        if (vpnService == null) {
            throw new IllegalStateException("Нужен ChegaVpnService");
        }
        // Tears down any earlier session first, so each start begins with core and tunnel stopped.
        stop();
        File assetsDir;
        // The lock is static, so two engine instances never write the geo files at the same time.
        synchronized (startLock) {
            assetsDir = ensureGeoAssets();
        }
        Libv2ray.initCoreEnv(assetsDir.getAbsolutePath(), getXudpSecret());
        // Runs before the core starts, so a lookup failure aborts with nothing started.
        String serverAddress = resolveIpv4Host(profile.host);
        // per-session random credentials for the local SOCKS5 inbound
        SecureRandom random = new SecureRandom();
        // 8 bytes give a 16-character hex username; the 16-byte password gives 32 characters.
        byte[] usernameBytes = new byte[8];
        random.nextBytes(usernameBytes);
        HexByteFormatter formatter = HexByteFormatter.INSTANCE;
        String username = ArrayUtils.joinToString(usernameBytes, formatter);
        byte[] passwordBytes = new byte[16];
        random.nextBytes(passwordBytes);
        String password = ArrayUtils.joinToString(passwordBytes, formatter);
        // A proxy port is only picked on API 29 and above. Otherwise httpProxyPort stays null for
        // both buildXrayConfig and establishTunnel.
        if (config.httpProxyEnabled && Build.VERSION.SDK_INT >= 29) {
            // pick a free loopback port, then release it for the core to bind
            ServerSocket serverSocket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
            try {
                httpProxyPort = serverSocket.getLocalPort();
            } catch (Throwable th) {
                VpnUtils.closeSafely(serverSocket, th);
                throw th;
            }
            VpnUtils.closeSafely(serverSocket, null);
        }
        String coreConfig = VpnUtils.buildXrayConfig(profile, config.settings, config.routing, username, password, serverAddress, httpProxyPort, config.options, config.extras);
        CoreController controller = Libv2ray.newCoreController(new XrayCoreCallbacks());
        try {
            controller.startLoop(coreConfig, 0);
        } catch (Throwable th) {
            // Logs only whether pqv is non-empty, not its value.
            AppLogger.INSTANCE.log("Xray", "Профиль: " + profile.info.name + " transport=" + profile.transport + " security=" + profile.security
                    + " flow=" + profile.flow + " fp=" + profile.fingerprint + " mode=" + profile.mode + " pqv=" + (profile.pqv.length() > 0));
            AppLogger.INSTANCE.error("Xray", "startLoop", th);
            throw new IllegalStateException("Xray не запустился: ".concat(AppLogger.describe(th)), th);
        }
        // Stored before the running check, so a core that stopped at once is still shut down by
        // the next stop().
        this.coreController = controller;
        if (!controller.getIsRunning()) {
            AppLogger.INSTANCE.log("Xray", "startLoop вернулся без ошибки, но ядро не работает");
            throw new IllegalStateException("Xray не запустился (ядро остановилось сразу)");
        }
        // From here any exception runs stop(), which stops the tunnel and core and deletes hev.yml
        // before rethrowing.
        try {
            ParcelFileDescriptor descriptor = ChegaVpnService.establishTunnel(vpnService, config, httpProxyPort);
            File file = new File(this.context.getFilesDir(), "hev.yml");
            FileIO.writeText(file, buildTunnelYaml(username, password));
            this.configFile = file;
            String absolutePath = file.getAbsolutePath();
            if (!TProxyService.TProxyStartService(absolutePath, descriptor.getFd())) {
                throw new IllegalStateException("Не запустился туннель hev");
            }
            this.running = true;
            // Credentials are published only after the tunnel has started; stop() clears them
            // first.
            VpnStateHolder.statusFlow.setValue(new StringPair(username, password));
        } catch (Exception e) {
            stop();
            throw e;
        }
    }

    @Override // app.chega.tunnel.TunnelBackend
    public synchronized TransferBytes getStats() {
        if (!this.running) {
            return null;
        }
        long[] jArrTProxyGetStats = TProxyService.TProxyGetStats();
        // Needs at least four counters. A shorter array yields null, as does a stopped engine.
        return jArrTProxyGetStats.length >= 4 ? new TransferBytes(jArrTProxyGetStats[3], jArrTProxyGetStats[1]) : null;
    }

    @Override // app.chega.tunnel.TunnelBackend
    public synchronized void stop() {
        VpnStateHolder.statusFlow.setValue(null);
        boolean tunnelRunning = this.running;
        // When the flag says stopped, the library is still asked, so a tunnel running without the
        // flag set is stopped too. A failing query counts as not running.
        if (!tunnelRunning) {
            Object result;
            try {
                result = TProxyService.TProxyIsRunning();
            } catch (Throwable th) {
                result = AppUtils.toFailure(th);
            }
            tunnelRunning = (Boolean) (result instanceof ErrorValue ? Boolean.FALSE : result);
        }
        if (tunnelRunning) {
            try {
                TProxyService.TProxyStopService();
            } catch (Throwable th) {
                AppUtils.toFailure(th);
            }
            this.running = false;
        }
        CoreController coreController = this.coreController;
        if (coreController != null) {
            try {
                coreController.stopLoop();
            } catch (Throwable th) {
                AppUtils.toFailure(th);
            }
        }
        this.coreController = null;
        File file = this.configFile;
        if (file != null) {
            try {
                file.delete();
            } catch (Throwable th) {
                AppUtils.toFailure(th);
            }
        }
        this.configFile = null;
    }

    /**
     * Copies geoip.dat and geosite.dat from assets into files/xray when the app's lastUpdateTime
     * differs from the stored one, or when a file is missing or empty. The stored default of -1
     * forces a copy on first run.
     */
    public final File ensureGeoAssets() throws PackageManager.NameNotFoundException, IOException {
        File file = new File(this.context.getFilesDir(), "xray");
        file.mkdirs();
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("chega_engine", 0);
        long j = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).lastUpdateTime;
        boolean z = sharedPreferences.getLong(GEO_INSTALL_TIME_KEY, -1L) != j;
        Iterator<String> it = ListUtils.listOf((Object[]) new String[]{"geoip.dat", "geosite.dat"}).iterator();
        while (it.hasNext()) {
            String next = it.next();
            File file2 = new File(file, next);
            if (z || !file2.exists() || file2.length() == 0) {
                // Writes go to a .tmp file and are renamed into place, so a half-written copy
                // never has the final name.
                File file3 = new File(file, next + ".tmp");
                try {
                    InputStream inputStreamOpen = this.context.getAssets().open(next);
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(file3);
                        try {
                            AppUtils.copyStream(inputStreamOpen, fileOutputStream, 8192);
                        } catch (Throwable th) {
                            VpnUtils.closeSafely(fileOutputStream, th);
                            throw th;
                        }
                        VpnUtils.closeSafely(fileOutputStream, null);
                    } catch (Throwable th) {
                        VpnUtils.closeSafely(inputStreamOpen, th);
                        throw th;
                    }
                    VpnUtils.closeSafely(inputStreamOpen, null);
                    // If the rename fails, the file is copied instead. The finally block removes
                    // the temp file in every case.
                    if (!file3.renameTo(file2)) {
                        FileIO.copyFile(file3, file2);
                        file3.delete();
                    }
                } finally {
                    file3.delete();
                }
            }
        }
        // Recorded only after both files are copied. An exception skips this, so the next call
        // copies again.
        if (z) {
            sharedPreferences.edit().putLong(GEO_INSTALL_TIME_KEY, j).apply();
        }
        return file;
    }

    /**
     * Generated once and kept in preferences. Later calls return the stored value unchanged.
     */
    public final String getXudpSecret() {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("chega_engine", 0);
        String string = sharedPreferences.getString(XUDP_SECRET_KEY, null);
        if (string != null) {
            return string;
        }
        byte[] bArr = new byte[32];
        new SecureRandom().nextBytes(bArr);
        // Flags 11 are URL_SAFE, NO_WRAP and NO_PADDING, so 32 bytes encode to 43 characters.
        String strEncodeToString = Base64.encodeToString(bArr, 11);
        sharedPreferences.edit().putString(XUDP_SECRET_KEY, strEncodeToString).apply();
        return strEncodeToString;
    }

    /**
     * IPv6 literals (any ':') and strings of digits and dots are returned unchanged. Other names
     * are resolved, preferring the first IPv4 address, else the first address of any family.
     */
    public static String resolveIpv4Host(String host) {
        if (StringUtils.contains(host, ':')) {
            return host;
        }
        for (int i = 0; i < host.length(); i++) {
            char cCharAt = host.charAt(i);
            if (!Character.isDigit(cCharAt) && cCharAt != '.') {
                InetAddress[] allByName;
                try {
                    allByName = InetAddress.getAllByName(host);
                } catch (Exception unused) {
                    // Any lookup error becomes an IllegalStateException.
                    throw new IllegalStateException("Не удалось определить адрес сервера (нет сети?)");
                }
                InetAddress inetAddress = null;
                for (InetAddress address : allByName) {
                    if (address instanceof Inet4Address) {
                        inetAddress = address;
                        break;
                    }
                }
                if (inetAddress == null) {
                    inetAddress = (InetAddress) ArrayUtils.first(allByName);
                }
                String hostAddress = inetAddress.getHostAddress();
                // Falls back to the host name when no text address is available.
                return hostAddress != null ? hostAddress : host;
            }
        }
        return host;
    }

    public static String buildTunnelYaml(String username, String password) {
        return SetUtils.joinToString(ListUtils.listOf((Object[]) new String[]{"tunnel:", "  mtu: 1500", "  ipv4: 198.18.0.1", "  ipv6: 'fc00::1'", "socks5:", "  port: 10808", "  address: 127.0.0.1", "  udp: 'udp'", Templates.wrap("  username: '", username, "'"), Templates.wrap("  password: '", password, "'"), "misc:", "  log-level: error"}), "\n", null, null, null, 62) + '\n';
    }
}
