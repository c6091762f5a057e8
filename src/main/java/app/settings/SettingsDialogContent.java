/*
 * Composable body that draws one button labelled SettingsButtonLabels.saveLabel and enabled by the
 * captured flag; its click runs a SaveSettingsAction over the captured settings and states.
 */
package app.settings;

import D.g0_2;

import app.proxy.SettingsStore;

public final class SettingsDialogContent extends z2.i_2 implements y2.e_2 {
    public final boolean $enabled;
    public final SettingsStore $prefs;
    public final boolean $httpProxyEnabled;
    public final y2.a_2 $onSaved;
    public final g0_2 $httpProxyFlag;
    public final g0_2 $dnsState;
    public final g0_2 $directDnsState;

    public SettingsDialogContent(boolean enabled, SettingsStore settingsStore, boolean httpProxyEnabled, y2.a_2 onSaved, g0_2 httpProxyFlag, g0_2 dnsState, g0_2 directDnsState) {
        super(2);
        this.$enabled = enabled;
        this.$prefs = settingsStore;
        this.$httpProxyEnabled = httpProxyEnabled;
        this.$onSaved = onSaved;
        this.$httpProxyFlag = httpProxyFlag;
        this.$dnsState = dnsState;
        this.$directDnsState = directDnsState;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        D.s_2 composer = (D.s_2) obj;
        int changed = ((Number) obj2).intValue();
        // Skips via composer.U() when changed masked with 11 is 2 and composer.G() holds.
        if ((changed & 11) != 2 || !composer.G()) {
            // A new action is built on every run of the body but shares the same state holders, so
            // it reads their values when clicked, not when built.
            SaveSettingsAction action = new SaveSettingsAction(this.$prefs, this.$httpProxyEnabled, this.$onSaved, this.$httpProxyFlag, this.$dnsState, this.$directDnsState);
            L.b_2 label = SettingsButtonLabels.saveLabel;
            A.Q_2.f(action, null, this.$enabled, null, null, null, null, null, null, label, composer, 805306368, 506);
        } else {
            composer.U();
        }
        return k2.k_2.a;
    }
}
