/*
 * Decides whether a server item is caught by a fixed blocklist or by its name. matchesPoland
 * checks the endpoint first through matchesPolandHost, which compares a normalized lowercase host
 * with a host set and then with a host:port set. Only after that does it run polandPattern over
 * the name. Items that are neither ServerProfile nor AwgProfile throw MatchFailure.
 */
package app.proxy;

import app.errors.MatchFailure;
import java.util.Locale;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

public abstract class PolandFilter {
    /**
     * Entries must be lowercase because lookups use the lowercased host.
     */
    public static final Set<String> blockedHosts = l2.x_2.Q(new String[]{"203.0.113.1", "203.0.113.2", "pl1.vpn.example", "nl2.vpn.example"});
    /**
     * Keys must match the host:port string built in matchesPolandHost, with no spaces around the
     * colon.
     */
    public static final Set<String> blockedHostPorts = l2.x_2.Q(new String[]{"203.0.113.3:51823", "203.0.113.3:51824"});
    /**
     * Case-insensitive with Unicode case folding; the (?!\d) guards let "netherlands 2" or "NL-2"
     * match but not "netherlands 21", and find accepts a match anywhere in the name.
     */
    public static final H2.h_2 polandPattern = new H2.h_2("(?iu)польш|poland|варшав|warsaw|нидерланды\\s*2(?!\\d)|netherlands\\s*2(?!\\d)|\\bnl\\s*-?\\s*2(?!\\d)");

    public static final boolean matchesPoland(ServerItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item instanceof ServerProfile) {
            ServerProfile profile = (ServerProfile) item;
            Integer port = profile.port;
            if (matchesPolandHost(profile.host, port)) {
                return true;
            }
            String name = profile.name;
            Intrinsics.checkNotNullParameter(name, "name");
            if (polandPattern.i.matcher(name).find()) {
                return true;
            }
        } else {
            if (!(item instanceof AwgProfile)) {
                throw new MatchFailure(0);
            }
            AwgProfile awgProfile = (AwgProfile) item;
            String endpoint = H2.j_2.T0(awgProfile.endpoint).toString();
            // endpoint has the form "host:port"
            String substringBefore = H2.j_2.R0(endpoint, ':', endpoint);
            String substringAfter = H2.j_2.O0(endpoint, ':', "");
            if (matchesPolandHost(substringBefore, H2.q_2.q0(substringAfter))) {
                return true;
            }
            String name2 = awgProfile.name;
            Intrinsics.checkNotNullParameter(name2, "name");
            if (polandPattern.i.matcher(name2).find()) {
                return true;
            }
        }
        return false;
    }

    public static final boolean matchesPolandHost(String host, Integer port) {
        boolean matchesHostPort;
        Intrinsics.checkNotNullParameter(host, "host");
        // strips IPv6 brackets and a trailing dot before the lookup
        String trimmed = H2.j_2.U0(H2.j_2.T0(host).toString(), '[', ']');
        boolean blocked = false;
        String lowerCase = H2.j_2.V0(trimmed, '.').toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        if (blockedHosts.contains(lowerCase)) {
            // A host-only hit blocks every port of that host.
            blocked = true;
        } else if (port != null) {
            // With a null port only the host-only set can match.
            matchesHostPort = blockedHostPorts.contains(lowerCase + ":" + port);
            if (matchesHostPort) {
                blocked = true;
            }
        }
        return blocked;
    }
}
