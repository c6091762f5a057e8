/*
 * Holder with final fields for the inputs of one tunnel start. AmneziaBackend reads profile to
 * pick and check the server, and appMode with selectedApps to write the per-app list.
 */
package app.chega.tunnel;

import java.util.LinkedHashSet;
import java.util.Set;

import app.proxy.ExclusionList;
import app.proxy.ServerItem;
import app.proxy.SplitTunnelMode;

public final class TunnelConfig {
    public final ServerItem profile;
    public final SplitTunnelMode appMode;
    public final Set selectedApps;
    public final ExclusionList settings;
    public final boolean enabled;
    public final String text;
    public final String extraText;

    public TunnelConfig(ServerItem serverItem, SplitTunnelMode splitTunnelMode, LinkedHashSet linkedHashSet, ExclusionList exclusionList, boolean enabled, String text, String extraText) {
        z2.h_2.e(splitTunnelMode, "mode");
        this.profile = serverItem;
        this.appMode = splitTunnelMode;
        // The set is stored as given, not copied, so later changes made by the caller show
        // through.
        this.selectedApps = linkedHashSet;
        this.settings = exclusionList;
        this.enabled = enabled;
        this.text = text;
        this.extraText = extraText;
    }
}
