/*
 * Turns server entries into display titles and sort keys by working out a country code for each.
 * resolveCountry does the core work: it tries a flag emoji already in the name, then keyword
 * rules, then standalone code tokens, then a fixed host table, and returns null when all of them
 * fail. formatTitle and formatItemTitle use that code to put a flag in front of the name, with a
 * special LTE title for AWG entries. buildRegionInfo turns the same code into a group and a rank.
 * The static tables are shared by every call, and hostOf and formatItemTitle accept only
 * ServerProfile and AwgProfile items.
 */
package app.proxy;

import app.errors.MatchFailure;
import app.sorting.PairComparator;
import app.util.AppUtils;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;

public final class CountryResolver {
    /**
     * Consulted only for one specific host in formatTitle, where a port's offset from this range's
     * start gives the LTE number.
     */
    public static final E2.d_2 LTE_PORT_RANGE = new E2.d_2(51826, 51831, 1);
    /**
     * Last-resort lookup in resolveCountry; the host is lowercased before get, so a host missing
     * from this map makes resolveCountry return null.
     */
    public static final Map<String, String> HOST_COUNTRIES = l2.w_2.Q(new k2.e_2("203.0.113.4", "RU"), new k2.e_2("203.0.113.3", "RU"),
            new k2.e_2("203.0.113.5", "RU"), new k2.e_2("203.0.113.6", "RU"), new k2.e_2("203.0.113.7", "RU"),
            new k2.e_2("203.0.113.8", "NL"), new k2.e_2("203.0.113.9", "DE"));
    /**
     * Each rule pairs a keyword list (i) with a country code (j); rules are tried in this order
     * and the first keyword hit returns, so list order settles names that hit several rules.
     * Keywords must stay lowercase because they are tested against the lowercased name.
     */
    public static final List<k2.e_2> regionRules = l2.l_2.l0(new k2.e_2[]{
            new k2.e_2(l2.l_2.l0(new String[]{"москв", "moscow", "россия", "russia", "lte", "мск"}), "RU"),
            new k2.e_2(l2.l_2.l0(new String[]{"нидерланд", "netherlands", "голланд", "amsterdam", "амстердам"}), "NL"),
            new k2.e_2(l2.l_2.l0(new String[]{"герман", "germany", "frankfurt", "франкфурт"}), "DE"),
            new k2.e_2(l2.l_2.l0(new String[]{"финланд", "finland", "helsinki", "хельсинк"}), "FI"),
            new k2.e_2(l2.l_2.l0(new String[]{"польш", "poland", "warsaw", "варшав"}), "PL")});
    /**
     * A country's index here is its rank in group 1 of buildRegionInfo, e.g. FI gets rank 2; RU is
     * absent because it has its own group 0.
     */
    public static final List<String> countryCodes = l2.l_2.l0(new String[]{"NL", "DE", "FI", "PL", "SE", "FR", "GB", "AT", "CH", "EE", "LV", "LT"});
    public static final PairComparator fallbackComparator = new PairComparator(4);
    /**
     * Compares (name, host) pairs for ServerFunction kind 0.
     */
    public static final PairComparator keyComparator = new PairComparator(5);

    /**
     * Returns a ServerProfile's host field directly; for an AwgProfile it takes the i part of the
     * parsed endpoint, falling back to an empty string when parsing or that part yields null. Any
     * other ServerItem type throws MatchFailure.
     */
    public static final String hostOf(ServerItem serverItem) {
        String host;
        if (serverItem instanceof ServerProfile) {
            return ((ServerProfile) serverItem).host;
        }
        if (!(serverItem instanceof AwgProfile)) {
            throw new MatchFailure(0);
        }
        k2.e_2 parseHostPort = AppUtils.parseHostPort(((AwgProfile) serverItem).endpoint);
        if (parseHostPort != null) {
            host = (String) parseHostPort.i;
        } else {
            host = null;
        }
        if (host == null) {
            return "";
        }
        return host;
    }

    public static String resolveCountry(String name, String host) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(host, "host");
        // A flag emoji already in the name outranks every text hint below.
        String flagCountry = flagFromIndicators(name);
        if (flagCountry != null) {
            return flagCountry;
        }
        String lowerCase = name.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        for (k2.e_2 rule : regionRules) {
            List keywords = (List) rule.i;
            String country = (String) rule.j;
            if (keywords instanceof Collection && keywords.isEmpty()) {
                continue;
            }
            Iterator iterator = keywords.iterator();
            while (iterator.hasNext()) {
                if (H2.j_2.y0(lowerCase, (String) iterator.next(), false)) {
                    return country;
                }
            }
        }
        // a standalone country code written in the name
        for (String token : (List<String>) H2.j_2.L0(name,
                new char[]{' ', '-', '_', '.', ',', '|', '\u00b7', '(', ')', '[', ']', '/'})) {
            // Matching is exact and case-sensitive, and PL is not among these codes, so tokens
            // like "de" or "PL" fall through to the host lookup.
            switch (token) {
                case "DE":
                case "FI":
                case "NL":
                case "RU":
                    return token;
                default:
                    break;
            }
        }
        String hostKey = host.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(hostKey, "toLowerCase(...)");
        // Returns null when the lowercased host is not in HOST_COUNTRIES; callers treat null as no
        // country.
        return HOST_COUNTRIES.get(hostKey);
    }

    /**
     * For AWG entries an LTE number is tried first and, if found, a fixed RU-flag LTE title
     * replaces the name entirely. Otherwise the trimmed name comes back unchanged when it already
     * carries a flag or no country resolves, or gets the resolved flag and a space put in front.
     */
    public static String formatTitle(String name, String host, Integer port, boolean isAwg) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(host, "host");
        String trimmed = H2.j_2.T0(name).toString();
        if (isAwg) {
            Number lteNumber;
            findLte: {
                // ports of the LTE server map to LTE numbers starting at 1
                if (host.equals("203.0.113.7") && port != null) {
                    int portValue = port;
                    if (LTE_PORT_RANGE.a(portValue)) {
                        // Example: a port equal to LTE_PORT_RANGE.i gives 1 and the next port
                        // gives 2; the labeled break skips the name-based search.
                        lteNumber = port.intValue() - LTE_PORT_RANGE.i + 1;
                        break findLte;
                    }
                }
                // Reached when the host or port does not qualify; the number then comes from the
                // first digit run found in afterLower, not in the whole name.
                if (H2.j_2.y0(trimmed, "LTE", true)) {
                    Pattern compile = Pattern.compile("\\d+");
                    Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
                    String afterUpper = H2.j_2.N0(trimmed, "LTE", trimmed);
                    String afterLower = H2.j_2.N0(afterUpper, "lte", afterUpper);
                    Matcher matcher = compile.matcher(afterLower);
                    Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
                    H2.e_2 match = a.a_2.i(matcher, 0, afterLower);
                    if (match != null) {
                        String digits = match.a.group();
                        Intrinsics.checkNotNullExpressionValue(digits, "group(...)");
                        lteNumber = H2.q_2.q0(digits);
                    } else {
                        lteNumber = null;
                    }
                } else {
                    lteNumber = null;
                }
            }
            // lteNumber stays null when neither the port nor the name yields a number, and the AWG
            // entry is then titled like any other.
            if (lteNumber != null) {
                int lteValue = lteNumber.intValue();
                return toFlagEmoji("RU") + " LTE " + lteValue + " · AmneziaWG";
            }
        }
        // Keeps a name that already has a flag from getting a second one.
        if (flagFromIndicators(trimmed) != null) {
            return trimmed;
        }
        String country = resolveCountry(trimmed, host);
        if (country == null) {
            return trimmed;
        }
        return toFlagEmoji(country) + " " + trimmed;
    }

    /**
     * ServerProfile passes its own host and port with isAwg false; AwgProfile passes the
     * endpoint's i and j parts with isAwg true, using an empty host and a null port when the
     * endpoint does not parse. Any other type throws MatchFailure.
     */
    public static final String formatItemTitle(ServerItem serverItem) {
        Intrinsics.checkNotNullParameter(serverItem, "item");
        if (serverItem instanceof ServerProfile) {
            ServerProfile profile = (ServerProfile) serverItem;
            Integer port = profile.port;
            return formatTitle(profile.name, profile.host, port, false);
        }
        if (!(serverItem instanceof AwgProfile)) {
            throw new MatchFailure(0);
        }
        AwgProfile awgProfile = (AwgProfile) serverItem;
        k2.e_2 endpoint = AppUtils.parseHostPort(awgProfile.endpoint);
        String endpointHost;
        if (endpoint != null) {
            endpointHost = (String) endpoint.i;
        } else {
            endpointHost = null;
        }
        String hostValue = endpointHost == null ? "" : endpointHost;
        Integer endpointPort = endpoint != null ? (Integer) endpoint.j : null;
        return formatTitle(awgProfile.name, hostValue, endpointPort, true);
    }

    /**
     * Returns the first run of ASCII digits as a BigInteger, so long runs cannot overflow, or null
     * when the input holds no digit.
     */
    public static BigInteger extractFirstNumber(String input) {
        Pattern pattern = Pattern.compile("\\d+");
        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
        Intrinsics.checkNotNullParameter(input, "input");
        Matcher matcher = pattern.matcher(input);
        Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
        H2.e_2 match = a.a_2.i(matcher, 0, input);
        BigInteger number;
        if (match != null) {
            String digits = match.a.group();
            Intrinsics.checkNotNullExpressionValue(digits, "group(...)");
            number = new BigInteger(digits);
        } else {
            number = null;
        }
        return number;
    }

    // maps each letter of a country code to its regional indicator symbol
    public static final String toFlagEmoji(String code) {
        // Example: "ru" becomes "RU"; R is 82 and U is 85, so the code points are 127479 and
        // 127482, which flagFromIndicators maps back to RU.
        String upperCase = code.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        ArrayList arrayList = new ArrayList(upperCase.length());
        for (int i = 0; i < upperCase.length(); i++) {
            // Each result lies above the Basic Multilingual Plane, so toChars yields two chars (a
            // surrogate pair) per letter.
            char[] chars = Character.toChars(upperCase.charAt(i) + 127397);
            Intrinsics.checkNotNullExpressionValue(chars, "toChars(...)");
            arrayList.add(new String(chars));
        }
        return l2.k_2.w0(arrayList, "", null, null, null, 62);
    }

    // returns the country code of the first flag emoji (two regional indicators) in the name
    public static String flagFromIndicators(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        int index = 0;
        while (index < name.length()) {
            // Stepping by charCount walks whole code points, so each indicator's surrogate pair is
            // read as one value.
            int firstCodePoint = name.codePointAt(index);
            int charCount = Character.charCount(firstCodePoint);
            // The accepted range 127462 to 127487, minus 127397, is 65 to 90, the letters A to Z.
            if (127462 <= firstCodePoint && firstCodePoint < 127488) {
                int nextIndex = index + charCount;
                // A lone indicator at the end, or one followed by anything else, is passed over
                // and the scan goes on to find a later pair.
                if (nextIndex < name.length()) {
                    int secondCodePoint = name.codePointAt(nextIndex);
                    if (127462 <= secondCodePoint && secondCodePoint < 127488) {
                        return new String(new char[]{(char) (firstCodePoint - 127397), (char) (secondCodePoint - 127397)});
                    }
                }
            }
            index += charCount;
        }
        // null means no adjacent indicator pair was found.
        return null;
    }

    /**
     * Produces (group, rank, title) for sorting. Group 0 is RU. Group 1 holds the countries in
     * countryCodes, ranked by their index. Group 2 with rank 0 takes every other or unresolved
     * country. The host matters only as resolveCountry's last fallback.
     */
    public static final k2.i_2 buildRegionInfo(String title, String host) {
        int group;
        int rank;
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(host, "host");
        String country = resolveCountry(title, host);
        String lowerCase = title.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        boolean isLte = H2.j_2.y0(lowerCase, "lte", false);
        // Three spellings of the RF marker count, and only the bare " рф" form must come at the
        // end of the title.
        boolean markedRf = H2.j_2.y0(lowerCase, "· рф", false) || lowerCase.endsWith(" рф") || H2.j_2.y0(lowerCase, "(рф)", false);
        k2.e_2 sortKey;
        if (Intrinsics.areEqual(country, "RU")) {
            // Moscow without LTE first, then LTE, then LTE marked as RF, then the rest
            Integer subRank = isLte || !H2.j_2.y0(lowerCase, "москв", false) && !H2.j_2.y0(lowerCase, "moscow", false)
                    ? isLte && !markedRf ? 1 : isLte && markedRf ? 2 : 3 : 0;
            sortKey = new k2.e_2(0, subRank);
        } else if (country != null && countryCodes.contains(country)) {
            sortKey = new k2.e_2(1, countryCodes.indexOf(country));
        } else {
            sortKey = new k2.e_2(2, 0);
        }
        group = ((Number) sortKey.i).intValue();
        rank = ((Number) sortKey.j).intValue();
        return new k2.i_2(group, rank, title);
    }
}
