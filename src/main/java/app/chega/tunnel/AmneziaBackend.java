/*
 * Runs an AmneziaWG tunnel for AwgProfile servers on top of GoBackend. start passes the profile's
 * raw config through validateConfig, then splitConfig to drop unknown keys, then buildConfig to
 * rewrite the per-app list. It then parses the text with Config.parse and brings the one
 * ChegaTunnel instance UP. start and stop are synchronized and getTransferBytes locks this object,
 * so tunnelUp and the lazily created backend are always handled under one monitor. stop and
 * getTransferBytes act only while tunnelUp is true, and start sets it only after setState returns.
 */
package app.chega.tunnel;

import kotlin.ResultKt;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.amnezia.awg.config.BadConfigException;
import org.amnezia.awg.config.Config;

/** Бэкенд AmneziaWG: поднимает туннель через {@link org.amnezia.awg.backend.GoBackend}. */
public final class AmneziaBackend implements app.chega.tunnel.TunnelBackend {
    /**
     * Null until the first start gets past config parsing; after that the same instance serves
     * every later start, stop and statistics call.
     */
    public org.amnezia.awg.backend.GoBackend backend;
    public final android.content.Context context;
    public final boolean supported;
    /**
     * One tunnel object is passed to every setState and getStatistics call, so UP, DOWN and
     * statistics all refer to the same tunnel.
     */
    public final app.chega.tunnel.ChegaTunnel tunnel;
    /**
     * Becomes true only when setState(UP) returns without throwing, and is cleared by stop.
     */
    public boolean tunnelUp;

    public AmneziaBackend(android.content.Context context) {
        boolean available;
        this.context = context;
        // Обращение к статическому полю GoBackend проверяет, что нативная часть доступна.
        try {
            int i = org.amnezia.awg.backend.GoBackend.a;
            available = true;
        } catch (Throwable unused) {
            available = false;
        }
        this.supported = available;
        this.tunnel = new app.chega.tunnel.ChegaTunnel();
    }

    /** Заменяет списки приложений в конфиге выбранными и вставляет их после секции [Interface]. */
    public final String buildConfig(String config, app.chega.tunnel.TunnelConfig tunnelConfig) {
        // Keeps the iteration order of selectedApps. An entry is dropped when H2.r_2.t0 accepts it
        // or when it equals this app's own package name, so the app never lists itself.
        java.util.ArrayList apps = new java.util.ArrayList();
        for (Object obj : tunnelConfig.selectedApps) {
            String packageName = (String) obj;
            if (!H2.r_2.t0(packageName) && !packageName.equals(this.context.getPackageName())) {
                apps.add(obj);
            }
        }
        app.proxy.SplitTunnelMode mode = tunnelConfig.appMode;
        // Only ExceptSelected yields an exclusion list; OnlySelected and every other mode write
        // IncludedApplications.
        String listKey = mode == app.proxy.SplitTunnelMode.ExceptSelected ? "ExcludedApplications" : "IncludedApplications";
        // Checked after filtering, so a selection that holds only this app's own package also
        // fails here.
        if (mode == app.proxy.SplitTunnelMode.OnlySelected && apps.isEmpty()) {
            throw new IllegalStateException("Режим «только выбранные приложения»: отметьте приложения в настройках");
        }
        z2.h_2.e(config, "<this>");
        Iterable lines = G2.j_2.T(H2.j_2.H0(config));
        java.util.ArrayList keptLines = new java.util.ArrayList();
        for (Object next : lines) {
            // The text derived from the line around '=' is lowercased with Locale.ROOT, so any
            // capitalisation of the two list keys matches and the result does not depend on the
            // device locale.
            String lowerCase = H2.j_2.T0(H2.j_2.Q0((String) next, '=')).toString().toLowerCase(java.util.Locale.ROOT);
            z2.h_2.d(lowerCase, "toLowerCase(...)");
            // Both list keys are removed from the incoming text, so the output never carries an
            // old list next to the one added below.
            if (!lowerCase.equals("excludedapplications") && !lowerCase.equals("includedapplications")) {
                keptLines.add(next);
            }
        }
        // With no apps left, no list line is written, and any list the incoming config had has
        // already been removed.
        if (apps.isEmpty()) {
            return l2.k_2.w0(keptLines, "\n", null, null, null, 62);
        }
        java.util.ArrayList result = new java.util.ArrayList();
        Iterator it = keptLines.iterator();
        while (it.hasNext()) {
            String line = (String) it.next();
            result.add(line);
            // Each line matched here gets its own copy of the list line directly after it.
            // Example: mode ExceptSelected with kept app org.example.app adds
            // 'ExcludedApplications = org.example.app' right below the header line.
            if (H2.r_2.s0(H2.j_2.T0(line).toString(), "[Interface]")) {
                result.add(listKey + " = " + l2.k_2.w0(apps, ", ", null, null, null, 62));
            }
        }
        return l2.k_2.w0(result, "\n", null, null, null, 62);
    }

    /**
     * Убирает строки с ключами, которых туннель не знает.
     * Возвращает пару: конфиг без них и список пропущенных ключей.
     */
    public static k2.e_2 splitConfig(String config) {
        // Keys are compared in lowercase, so this set holds only lowercase names. A key missing
        // from it has its line dropped and is reported as skipped by start.
        Set knownKeys = l2.x_2.Q(new String[]{"privatekey", "address", "dns", "mtu", "listenport", "jc", "jmin", "jmax", "s1", "s2", "s3", "s4", "h1", "h2", "h3", "h4", "i1", "i2", "i3", "i4", "i5", "headerprotectionkey", "contentpaddingaddition", "rekeyaftertime", "rekeytimeout", "rejectaftertime", "keepalivetimeout", "maxhandshakeattempts", "randomtrailers", "disablecookies", "excludedapplications", "includedapplications", "publickey", "presharedkey", "endpoint", "allowedips", "persistentkeepalive"});
        // The LinkedHashSet drops repeats but keeps first-seen order and the original spelling, so
        // 'Foo' and 'foo' are both reported.
        Collection skipped = new java.util.LinkedHashSet();
        Iterable lines = G2.j_2.T(H2.j_2.H0(config));
        java.util.ArrayList keptLines = new java.util.ArrayList();
        for (Object next : lines) {
            // The '#' step only decides the line's fate. A kept line is added in its original
            // form, trailing comment included.
            String cleaned = H2.j_2.T0(H2.j_2.Q0((String) next, '#')).toString();
            // Lines that fail this test, including ones left empty by the '#' step, never reach
            // the key check and are always kept.
            if (cleaned.length() != 0 && !H2.r_2.x0(cleaned, "[", false) && H2.j_2.z0(cleaned, '=')) {
                String key = H2.j_2.T0(H2.j_2.Q0(cleaned, '=')).toString();
                String lowerCase = key.toLowerCase(java.util.Locale.ROOT);
                z2.h_2.d(lowerCase, "toLowerCase(...)");
                // Example: 'Jc = 4' lowercases to jc and its line stays. 'Foo = 1' is not in the
                // set, so 'Foo' is recorded and its line omitted.
                if (!knownKeys.contains(lowerCase)) {
                    skipped.add(key);
                    continue;
                }
            }
            keptLines.add(next);
        }
        String body = l2.k_2.w0(keptLines, "\n", null, null, null, 62);
        List skippedKeys = l2.k_2.D0(skipped);
        // start reads field i as the cleaned text and field j as the list of skipped keys.
        return new k2.e_2(body, skippedKeys);
    }

    @Override
    public final app.chega.tunnel.TransferBytes getTransferBytes() {
        org.amnezia.awg.backend.Statistics statistics;
        // Shares the monitor of the synchronized start and stop, so counters are not read while
        // the tunnel is being brought up or down.
        synchronized (this) {
            if (this.tunnelUp) {
                org.amnezia.awg.backend.GoBackend goBackend = this.backend;
                app.chega.tunnel.TransferBytes transferBytes = null;
                if (goBackend != null) {
                    statistics = goBackend.getStatistics(this.tunnel);
                } else {
                    statistics = null;
                }
                if (statistics != null) {
                    transferBytes = new app.chega.tunnel.TransferBytes(statistics.totalRx(), statistics.totalTx());
                }
                // Null when the backend was never created or returned no statistics; totalRx
                // becomes received and totalTx becomes sent.
                return transferBytes;
            }
            return null;
        }
    }

    @Override
    public final boolean isSupported() {
        // The value fixed in the constructor; nothing changes it later.
        return this.supported;
    }

    @Override
    public final boolean accepts(app.proxy.ServerItem serverItem) {
        // Accepts exactly the type that start casts to, so an accepted profile passes start's type
        // check.
        return serverItem instanceof app.proxy.AwgProfile;
    }

    /**
     * Throws IllegalArgumentException for a non-AwgProfile or a rejected config, and
     * IllegalStateException from buildConfig or from a failed setState. Every one of these throws
     * happens before tunnelUp is written, so it keeps its previous value.
     */
    @Override
    public final synchronized void start(android.net.VpnService vpnService, app.chega.tunnel.TunnelConfig tunnelConfig) {
        org.amnezia.awg.config.Config config;
        z2.h_2.e(vpnService, "service");
        app.proxy.ServerItem serverItem = tunnelConfig.profile;
        app.proxy.AwgProfile awgProfile = serverItem instanceof app.proxy.AwgProfile ? (app.proxy.AwgProfile) serverItem : null;
        if (awgProfile == null) {
            throw new java.lang.IllegalArgumentException("Не профиль AmneziaWG");
        }
        // A non-null result is the validation message itself and becomes the exception text.
        String error = app.proxy.ConfigParser.validateConfig(awgProfile.rawConfig);
        if (error != null) {
            throw new java.lang.IllegalArgumentException(error);
        }
        k2.e_2 split = splitConfig(awgProfile.rawConfig);
        String body = (String) split.i;
        List skippedKeys = (List) split.j;
        // Skipped keys are only logged; start continues with the reduced config.
        if (!skippedKeys.isEmpty()) {
            app.proxy.AppLogger.instance.log("Awg", "Поля узла, которых нет в туннеле, пропущены: " + l2.k_2.w0(skippedKeys, null, null, null, null, 63));
        }
        String configText = buildConfig(body, tunnelConfig);
        try {
            // The text is encoded with the charset H2.a_2.a and parsed from memory, because
            // Config.parse takes an InputStream.
            byte[] bytes = configText.getBytes(H2.a_2.a);
            z2.h_2.d(bytes, "getBytes(...)");
            config = Config.parse(new java.io.ByteArrayInputStream(bytes));
        } catch (org.amnezia.awg.config.BadConfigException e) {
            BadConfigException.Section section = e.getSection();
            String sectionName = section != null ? section.name() : null;
            if (sectionName == null) {
                sectionName = "?";
            }
            org.amnezia.awg.config.BadConfigException.Location location = e.getLocation();
            String locationName = location != null ? location.name() : null;
            if (locationName == null) {
                locationName = "?";
            }
            org.amnezia.awg.config.BadConfigException.Reason reason = e.getReason();
            String reasonName = reason != null ? reason.name() : null;
            String details = sectionName + "/" + locationName + "/" + (reasonName != null ? reasonName : "?");
            app.proxy.AppLogger.instance.log("Awg", "Конфиг отклонён: " + details);
            org.amnezia.awg.config.BadConfigException.Location location2 = e.getLocation();
            String messageLocation = location2 != null ? location2.name() : null;
            throw new java.lang.IllegalArgumentException("AmneziaWG: конфиг не принят (" + (messageLocation != null ? messageLocation : "?") + ")", e);
        } catch (java.lang.Exception e2) {
            app.proxy.AppLogger.instance.logException("Awg", "Разбор конфига", e2);
            throw new java.lang.IllegalArgumentException("AmneziaWG: конфиг не принят (" + e2.getClass().getSimpleName() + ")", e2);
        }
        org.amnezia.awg.backend.GoBackend goBackend = this.backend;
        // Created only after parsing succeeds, so a config rejected above never creates a
        // GoBackend.
        if (goBackend == null) {
            goBackend = new org.amnezia.awg.backend.GoBackend(this.context);
            this.backend = goBackend;
        }
        try {
            goBackend.setState(this.tunnel, org.amnezia.awg.backend.Tunnel.State.UP, config);
            this.tunnelUp = true;
        } catch (java.lang.Exception e3) {
            app.proxy.AppLogger.instance.logException("Awg", "setState(UP)", e3);
            throw new java.lang.IllegalStateException("AmneziaWG не запустился (" + e3.getClass().getSimpleName() + ")", e3);
        }
    }

    @Override
    public final synchronized void stop() {
        if (this.tunnelUp) {
            try {
                org.amnezia.awg.backend.GoBackend goBackend = this.backend;
                if (goBackend != null) {
                    goBackend.setState(this.tunnel, org.amnezia.awg.backend.Tunnel.State.DOWN, null);
                }
            } catch (Throwable th) {
                // A failing DOWN transition is swallowed; the createFailure result is discarded.
                ResultKt.createFailure(th);
            }
            // Cleared even when DOWN failed, so getTransferBytes returns null from here on and a
            // second stop does nothing.
            this.tunnelUp = false;
        }
    }
}
