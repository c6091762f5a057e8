/*
 * Measures one server's delay: q prepares LatencyTester, turns the profile host into an address,
 * builds a test config with VpnUtils.buildTestConfig and hands it to
 * Libv2ray.measureOutboundDelay. j runs a fresh copy made by m, so the stored context and profile
 * are reused while each run gets its own completion. Failures inside the measurement try block end
 * as NoLatency.INSTANCE, not as exceptions.
 */
package app.chega.tunnel;

import kotlin.ResultKt;
import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;

import app.proxy.MillisValue;
import app.proxy.NoLatency;
import app.proxy.ServerItem;
import app.proxy.ServerProfile;
import app.util.VpnUtils;
import libv2ray.Libv2ray;

/**
 Задержка до сервера через встроенный тест ядра ({@link Libv2ray#measureOutboundDelay}).
 Имя хоста заранее разрешается в адрес (предпочтительно IPv4).
 Значение вне диапазона 1..60000 мс считается неудачей.
 */
public final class LatencyProbe extends r2.i_2 implements y2.e_2 {
    public final Context context;
    /**
     * q casts this to ServerProfile before its try block, so any other ServerItem type throws out
     * of q instead of giving NoLatency.
     */
    public final ServerItem profile;

    public LatencyProbe(Context context, ServerItem profile, p2.d_2 completion) {
        super(2, completion);
        this.context = context;
        this.profile = profile;
    }

    @Override
    public final Object j(Object scope, Object completion) {
        return ((LatencyProbe) m((I2.B_2) scope, (p2.d_2) completion)).q(k2.k_2.a);
    }

    @Override
    public final p2.d_2 m(Object scope, p2.d_2 completion) {
        return new LatencyProbe(context, profile, completion);
    }

    @Override
    public final Object q(Object result) {
        // Rethrows when the incoming value is a failure, before any work starts.
        ResultKt.throwOnFailure(result);
        LatencyTester tester = LatencyTester.INSTANCE;
        Context applicationContext = context.getApplicationContext();
        z2.h_2.d(applicationContext, "getApplicationContext(...)");
        ServerProfile serverProfile = (ServerProfile) this.profile;
        // Default result; it is replaced only when a delay passes the range check below.
        Object measured = NoLatency.INSTANCE;
        try {
            // Inside the try, so a failed preparation also yields NoLatency.
            tester.prepare(applicationContext);
            String host = serverProfile.host;
            // Unless H2.j_2.z0 accepts the host with ':', the host is scanned. A host made only of
            // digits and dots is used as is, without a lookup.
            if (!H2.j_2.z0(host, ':')) {
                for (int i = 0; i < host.length(); i++) {
                    char charAt = host.charAt(i);
                    // The first other character triggers one name lookup, and every path below
                    // then ends the scan with break.
                    if (!Character.isDigit(charAt) && charAt != '.') {
                        Object allByName;
                        try {
                            allByName = InetAddress.getAllByName(host);
                        } catch (Throwable e) {
                            // A lookup exception is kept through ResultKt.createFailure, and the
                            // k2.f_2 check below then treats it as having no address list.
                            allByName = ResultKt.createFailure(e);
                        }
                        InetAddress[] addresses = (InetAddress[]) (allByName instanceof k2.f_2 ? null : allByName);
                        if (addresses != null) {
                            InetAddress address = null;
                            for (InetAddress candidate : addresses) {
                                if (candidate instanceof Inet4Address) {
                                    address = candidate;
                                    break;
                                }
                            }
                            // With no IPv4 entry, the first address of any family is used.
                            if (address == null && addresses.length != 0) {
                                address = addresses[0];
                            }
                            if (address != null) {
                                host = address.getHostAddress();
                                break;
                            }
                        }
                        // Reached when the lookup failed or returned an empty array; the null host
                        // then raises 'dns', which ends in NoLatency.
                        host = null;
                        break;
                    }
                }
            }
            if (host == null) {
                throw new IllegalStateException("dns");
            }
            long delay = Libv2ray.measureOutboundDelay(VpnUtils.buildTestConfig(serverProfile, host), "https://api.ipify.org/");
            // Bounds are 1 to 60000 inclusive, so the int cast cannot overflow. For example, 250
            // becomes MillisValue(250), while 0 or 60001 keep NoLatency.
            if (1 <= delay && delay < 60001) {
                measured = new MillisValue((int) delay);
            }
        } catch (Throwable unused) {
        }
        return measured;
    }
}
