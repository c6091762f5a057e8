/*
 * Zero-argument save action that writes three preferences from captured state and then calls
 * onSaved.
 */
package app.settings;

import D.g0_2;

import android.content.SharedPreferences;

import app.proxy.SettingsStore;

public final class SaveSettingsAction extends z2.i_2 implements y2.a_2 {
    public final SettingsStore $prefs;
    public final boolean $httpProxyEnabled;
    public final y2.a_2 $onSaved;
    public final g0_2 $httpProxyFlag;
    public final g0_2 $dnsState;
    public final g0_2 $directDnsState;

    public SaveSettingsAction(SettingsStore settingsStore, boolean httpProxyEnabled, y2.a_2 onSaved, g0_2 httpProxyFlag, g0_2 dnsState, g0_2 directDnsState) {
        super(0);
        this.$prefs = settingsStore;
        this.$httpProxyEnabled = httpProxyEnabled;
        this.$onSaved = onSaved;
        this.$httpProxyFlag = httpProxyFlag;
        this.$dnsState = dnsState;
        this.$directDnsState = directDnsState;
    }

    @Override
    public final Object a() {
        // The proxy is stored as on only when both the state flag and httpProxyEnabled are true;
        // for example, flag true with enabled false stores false.
        boolean httpProxy = (Boolean) this.$httpProxyFlag.getValue() && this.$httpProxyEnabled;
        SettingsStore settingsStore = this.$prefs;
        settingsStore.preferences.edit().putBoolean("vpn_http_proxy", httpProxy).apply();
        String dnsServers = (String) this.$dnsState.getValue();
        z2.h_2.e(dnsServers, "value");
        SharedPreferences preferences = settingsStore.preferences;
        // Each key uses its own edit and apply, so the three writes are applied independently.
        preferences.edit().putString("vpn_dns", dnsServers).apply();
        // Direct DNS passes through H2.j_2.T0 before storage, while vpn_dns is stored as read.
        String directDns = H2.j_2.T0((String) this.$directDnsState.getValue()).toString();
        z2.h_2.e(directDns, "value");
        preferences.edit().putString("direct_dns", directDns).apply();
        // Called after all three apply calls, which update the in-memory preferences immediately.
        this.$onSaved.a();
        return k2.k_2.a;
    }
}
