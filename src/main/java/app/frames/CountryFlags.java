/*
 * Derives a two-letter country code from a free-text name, and lays out flag patterns as d_2.v
 * calls on a d_2 scope. findCountryCode returns at its first hit, and only its emoji and token
 * steps check countryCodes. The drawing helpers size their bands from f_2.b and f_2.d of
 * drawScope.e(), and pass each band as a c_2.d value and a c_2.e value.
 */
package app.frames;

import U.f_2;

import V.D_2;

import X.d_2;

import d0.c_2;

import l2.x_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class CountryFlags {
    /**
     * Holds the same seventeen codes as countryMatchers. findCountryCode checks it for emoji and
     * token matches, but returns keyword matches without it.
     */
    public static final Set<String> countryCodes;
    /**
     * Fragments are matched against the lowercased name in list order, so when a name holds
     * fragments of two countries the earlier pair wins.
     */
    public static final List<Pair> countryMatchers;

    static {
        countryMatchers = CollectionsKt.listOf(new Pair[]{
                new Pair(CollectionsKt.listOf(new String[]{"\u043c\u043e\u0441\u043a\u0432", "\u0440\u043e\u0441\u0441\u0438", "russia", "moscow", "\u043f\u0438\u0442\u0435\u0440", "\u043f\u0435\u0442\u0435\u0440\u0431\u0443\u0440\u0433", "\u0441\u043f\u0431"}), "RU"),
                new Pair(CollectionsKt.listOf(new String[]{"\u043d\u0438\u0434\u0435\u0440\u043b\u0430\u043d\u0434", "\u0433\u043e\u043b\u043b\u0430\u043d\u0434", "netherlands", "holland", "amsterdam", "\u0430\u043c\u0441\u0442\u0435\u0440\u0434\u0430\u043c"}), "NL"),
                new Pair(CollectionsKt.listOf(new String[]{"\u0433\u0435\u0440\u043c\u0430\u043d", "germany", "frankfurt", "\u0444\u0440\u0430\u043d\u043a\u0444\u0443\u0440\u0442", "berlin", "\u0431\u0435\u0440\u043b\u0438\u043d"}), "DE"),
                new Pair(CollectionsKt.listOf(new String[]{"\u043f\u043e\u043b\u044c\u0448", "poland", "warsaw", "\u0432\u0430\u0440\u0448\u0430\u0432"}), "PL"),
                new Pair(CollectionsKt.listOf(new String[]{"\u0444\u0440\u0430\u043d\u0446", "france", "paris", "\u043f\u0430\u0440\u0438\u0436"}), "FR"),
                new Pair(CollectionsKt.listOf(new String[]{"\u0438\u0442\u0430\u043b\u0438", "italy", "milan", "\u043c\u0438\u043b\u0430\u043d"}), "IT"),
                new Pair(CollectionsKt.listOf(new String[]{"\u044d\u0441\u0442\u043e\u043d", "estonia", "tallinn", "\u0442\u0430\u043b\u043b\u0438\u043d"}), "EE"),
                new Pair(CollectionsKt.listOf(new String[]{"\u043b\u0430\u0442\u0432\u0438", "latvia", "riga", "\u0440\u0438\u0433\u0430"}), "LV"),
                new Pair(CollectionsKt.listOf(new String[]{"\u043b\u0438\u0442\u0432", "lithuania", "vilnius", "\u0432\u0438\u043b\u044c\u043d\u044e\u0441"}), "LT"),
                new Pair(CollectionsKt.listOf(new String[]{"\u0443\u043a\u0440\u0430\u0438\u043d", "ukraine"}), "UA"),
                new Pair(CollectionsKt.listOf(new String[]{"\u0430\u0432\u0441\u0442\u0440\u0438", "austria", "vienna", "\u0432\u0435\u043d\u0430"}), "AT"),
                new Pair(CollectionsKt.listOf(new String[]{"\u0432\u0435\u043d\u0433\u0440\u0438", "hungary", "budapest"}), "HU"),
                new Pair(CollectionsKt.listOf(new String[]{"\u0431\u043e\u043b\u0433\u0430\u0440", "bulgaria", "sofia"}), "BG"),
                new Pair(CollectionsKt.listOf(new String[]{"\u0440\u0443\u043c\u044b\u043d", "romania"}), "RO"),
                new Pair(CollectionsKt.listOf(new String[]{"\u0444\u0438\u043d\u043b\u044f\u043d\u0434", "finland", "helsinki", "\u0445\u0435\u043b\u044c\u0441\u0438\u043d\u043a\u0438"}), "FI"),
                new Pair(CollectionsKt.listOf(new String[]{"\u0448\u0432\u0435\u0446\u0438", "sweden", "stockholm", "\u0441\u0442\u043e\u043a\u0433\u043e\u043b\u044c\u043c"}), "SE"),
                new Pair(CollectionsKt.listOf(new String[]{"\u0441\u0448\u0430", "\u0430\u043c\u0435\u0440\u0438\u043a", "usa", "united states", "new york", "\u043d\u044c\u044e-\u0439\u043e\u0440\u043a", "los angeles"}), "US")
        });
        countryCodes = x_2.Q(new String[]{"RU", "NL", "DE", "PL", "FR", "IT", "EE", "LV", "LT", "UA", "AT", "HU", "BG", "RO", "FI", "SE", "US"});
        CollectionsKt.listOf(new Long[]{
                4287323382L,
                4282090230L,
                4278630100L,
                4279286145L,
                4294286859L,
                4293675161L,
                4294197086L,
                4284704497L
        });
    }

    /**
     * First passes backgroundColor to d_2.v with zero values, then adds two barColor bands 0.18 ×
     * f_2.b thick, each centred by subtracting half that thickness. With f_2.d = 200 and f_2.b =
     * 100 the thickness is 18, the first band starts at 0.3 × 200 − 9 = 51 and the second at 50 −
     * 9 = 41.
     */
    public static void drawFlagBars(d_2 drawScope, long backgroundColor, long barColor) {
        d_2.v(drawScope, D_2.c(backgroundColor), 0L, 0L, 126);
        float barThickness = f_2.b(drawScope.e()) * 0.18f;
        long barColorValue = D_2.c(barColor);
        float verticalBarCenter = f_2.d(drawScope.e()) * 0.3f;
        d_2.v(drawScope, barColorValue, c_2.d(verticalBarCenter - (barThickness / 2.0f), 0.0f), c_2.e(barThickness, f_2.b(drawScope.e())), 120);
        d_2.v(drawScope, D_2.c(barColor), c_2.d(0.0f, (f_2.b(drawScope.e()) / 2.0f) - (barThickness / 2.0f)), c_2.e(f_2.d(drawScope.e()), barThickness), 120);
    }

    /**
     * Requires a non-null name, since the Kotlin check throws on null, and returns a code or null.
     */
    public static String findCountryCode(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // Returns null early when the name is blank. Otherwise the order is flag emoji, then keywords,
        // then two-letter tokens.
        if (StringsKt.isBlank(name)) {
            return null;
        }
        int index = 0;
        while (index < name.length()) {
            // Stepping by code point matters because regional indicators lie outside the Basic
            // Multilingual Plane and each takes two chars.
            int codePoint = name.codePointAt(index);
            int charCount = Character.charCount(codePoint);
            // A pair of regional indicator symbols forms a flag emoji
            if (codePoint >= 127462 && codePoint < 127488 && index + charCount < name.length()) {
                int nextCodePoint = name.codePointAt(charCount + index);
                if (nextCodePoint >= 127462 && nextCodePoint < 127488) {
                    // Subtracting 127397 turns each indicator into an ASCII capital: 127479 −
                    // 127397 = 82 is 'R' and 127482 − 127397 = 85 is 'U', giving "RU".
                    String flagCode = "" + ((char) ((codePoint - 127397) & 65535)) + ((char) ((nextCodePoint - 127397) & 65535));
                    // An unknown pair is skipped and the scan advances one code point, so its
                    // second indicator can start the next pair.
                    if (countryCodes.contains(flagCode)) {
                        return flagCode;
                    }
                }
            }
            index += charCount;
        }
        // Root-locale lowercasing keeps matching independent of the device language, such as
        // Turkish rules for I.
        String lowerCase = name.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        for (Pair matcher : countryMatchers) {
            List<String> keywords = (List) matcher.getFirst();
            String countryCode = (String) matcher.getSecond();
            if (!(keywords instanceof Collection) || !keywords.isEmpty()) {
                Iterator iterator = keywords.iterator();
                while (iterator.hasNext()) {
                    // This is a substring test, so "moscow-3" matches "moscow" and gives RU. The
                    // case-sensitive flag relies on the lowercasing above.
                    if (StringsKt.contains(lowerCase, (String) iterator.next(), false)) {
                        return countryCode;
                    }
                }
            }
        }
        ArrayList tokens = new ArrayList();
        // Separators include space, hyphen, underscore, dot, comma, bar, middle dot (183),
        // parentheses, brackets and slash. Runs of them yield empty strings, which the length
        // check drops.
        for (Object token : StringsKt.split(name, new char[]{' ', '-', '_', '.', ',', '|', 183, '(', ')', '[', ']', '/'}, false, 0)) {
            if (((String) token).length() == 2) {
                tokens.add(token);
            }
        }
        Iterator tokenIterator = tokens.iterator();
        while (tokenIterator.hasNext()) {
            String token = (String) tokenIterator.next();
            Locale locale = Locale.ROOT;
            String upperCase = token.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
            // Tokens keep their case until uppercased here, so "nl-2" yields "nl" and returns
            // "NL". The first known token wins, and null follows if none does.
            if (countryCodes.contains(upperCase)) {
                String upperCase2 = token.toUpperCase(locale);
                Intrinsics.checkNotNullExpressionValue(upperCase2, "toUpperCase(...)");
                return upperCase2;
            }
        }
        return null;
    }

    /**
     * Divides f_2.b evenly among the colors: 3 colors over 90 give bands starting at 0, 30 and 60,
     * each 30.5 long, so each overlaps the next by half a unit. An empty array makes a float
     * division by zero, which throws nothing, and no band is drawn.
     */
    public static void drawHorizontalStripes(d_2 drawScope, long... colors) {
        float stripeHeight = f_2.b(drawScope.e()) / colors.length;
        int index = 0;
        for (long color : colors) {
            d_2.v(drawScope, D_2.c(color), c_2.d(0.0f, index * stripeHeight), c_2.e(f_2.d(drawScope.e()), stripeHeight + 0.5f), 120);
            index++;
        }
    }

    /**
     * Uses the same scheme as drawHorizontalStripes, but divides f_2.d and steps the first
     * coordinate instead.
     */
    public static void drawVerticalStripes(d_2 drawScope, long... colors) {
        float stripeWidth = f_2.d(drawScope.e()) / colors.length;
        int index = 0;
        for (long color : colors) {
            d_2.v(drawScope, D_2.c(color), c_2.d(index * stripeWidth, 0.0f), c_2.e(stripeWidth + 0.5f, f_2.b(drawScope.e())), 120);
            index++;
        }
    }
}
