/*
 * Bundles eight settings into one immutable value: five link strings, two lists and a speed label.
 * Every constructor argument is checked for null before any field is assigned, so an incomplete
 * config fails at construction instead of later. equals, hashCode and toString then cover all
 * eight fields.
 */
package app.proxy;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AppConfig {
    public final String freeSubscriptionUrl;
    public final String upgradeUrl;
    public final String siteUrl;
    public final String telegramUrl;
    public final String botUrl;
    /**
     * Raw lists whose element types aren't fixed here. Equality on them uses the list's own
     * equals, so both order and elements count.
     */
    public final List freeServers;
    public final List telegramProxies;
    public final String freeSpeedLabel;

    public AppConfig(String freeSubscriptionUrl, String upgradeUrl, String siteUrl, String telegramUrl, String botUrl, List freeServers, List telegramProxies, String freeSpeedLabel) {
        // These checks run before the assignments below, so a null argument throws and no partly
        // built object escapes.
        Intrinsics.checkNotNullParameter(freeSubscriptionUrl, "freeSubscriptionUrl");
        Intrinsics.checkNotNullParameter(upgradeUrl, "upgradeUrl");
        Intrinsics.checkNotNullParameter(siteUrl, "siteUrl");
        Intrinsics.checkNotNullParameter(telegramUrl, "telegramUrl");
        Intrinsics.checkNotNullParameter(botUrl, "botUrl");
        Intrinsics.checkNotNullParameter(freeServers, "freeServers");
        Intrinsics.checkNotNullParameter(telegramProxies, "telegramProxies");
        Intrinsics.checkNotNullParameter(freeSpeedLabel, "freeSpeedLabel");
        this.freeSubscriptionUrl = freeSubscriptionUrl;
        this.upgradeUrl = upgradeUrl;
        this.siteUrl = siteUrl;
        this.telegramUrl = telegramUrl;
        this.botUrl = botUrl;
        this.freeServers = freeServers;
        this.telegramProxies = telegramProxies;
        this.freeSpeedLabel = freeSpeedLabel;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppConfig)) {
            return false;
        }
        AppConfig appConfig = (AppConfig) other;
        // Compares every field, lists included. Two configs built from the same strings but with
        // lists in a different order are therefore unequal.
        return Intrinsics.areEqual(this.freeSubscriptionUrl, appConfig.freeSubscriptionUrl) && Intrinsics.areEqual(this.upgradeUrl, appConfig.upgradeUrl) && Intrinsics.areEqual(this.siteUrl, appConfig.siteUrl) && Intrinsics.areEqual(this.telegramUrl, appConfig.telegramUrl) && Intrinsics.areEqual(this.botUrl, appConfig.botUrl) && Intrinsics.areEqual(this.freeServers, appConfig.freeServers) && Intrinsics.areEqual(this.telegramProxies, appConfig.telegramProxies) && Intrinsics.areEqual(this.freeSpeedLabel, appConfig.freeSpeedLabel);
    }

    public final int hashCode() {
        // Folds in the same eight fields that equals compares, each step multiplied by 31, so
        // configs equal under equals give the same hash.
        return this.freeSpeedLabel.hashCode() + ((this.telegramProxies.hashCode() + ((this.freeServers.hashCode() + w.F_2.d(this.botUrl, w.F_2.d(this.telegramUrl, w.F_2.d(this.siteUrl, w.F_2.d(this.upgradeUrl, this.freeSubscriptionUrl.hashCode() * 31, 31), 31), 31), 31)) * 31)) * 31);
    }

    public final String toString() {
        // Prints all eight fields, with lists printed through their own toString, so the output
        // grows with the server and proxy lists.
        return "AppConfig(freeSubscriptionUrl=" + this.freeSubscriptionUrl + ", upgradeUrl=" + this.upgradeUrl + ", siteUrl=" + this.siteUrl + ", telegramUrl=" + this.telegramUrl + ", botUrl=" + this.botUrl + ", freeServers=" + this.freeServers + ", telegramProxies=" + this.telegramProxies + ", freeSpeedLabel=" + this.freeSpeedLabel + ")";
    }
}
