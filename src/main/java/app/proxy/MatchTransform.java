/*
 * Maps one value to another according to kind, so a single Function1 class serves as several small
 * callbacks. Kind 1 reads a floating-point number from capture group 1 of a match, kinds 2 and 3
 * return the full matched text, and kinds 4 and 5 return the first or second part of a RegionInfo.
 * Every other kind formats a number's low byte as two hex digits. Each shared instance is built
 * once with arity 1 and its kind never changes.
 */
package app.proxy;

import java.util.Arrays;

import core.RegionInfo;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import text.MatchResultWrapper;
import text.NumericPatterns;

public final class MatchTransform extends Lambda implements Function1 {
    public static final MatchTransform HEX_BYTE = new MatchTransform(1, 0);
    public static final MatchTransform NUMBER_PARSE = new MatchTransform(1, 1);
    public static final MatchTransform REGEX_GROUP_A = new MatchTransform(1, 2);
    public static final MatchTransform REGEX_GROUP_B = new MatchTransform(1, 3);
    public static final MatchTransform COMPARABLE_FIRST = new MatchTransform(1, 4);
    public static final MatchTransform COMPARABLE_SECOND = new MatchTransform(1, 5);
    public static final MatchTransform HEX_BYTE_ALT = new MatchTransform(1, 6);
    public static final MatchTransform HEX_BYTE_DEFAULT = new MatchTransform(1, 7);
    /**
     * Selects the branch in invoke; every value outside 1..5 takes the hex branch.
     */
    public final int kind;

    public MatchTransform(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 1: {
                MatchResultWrapper m = (MatchResultWrapper) value;
                Intrinsics.checkNotNullParameter(m, "it");
                String group = (String) m.groupValues().get(1);
                Intrinsics.checkNotNullParameter(group, "<this>");
                // Stays null when group 1 isn't a float literal or fails to parse, so callers get
                // null rather than an exception.
                Double number = null;
                try {
                    // Only parse text that looks like a floating-point literal
                    if (NumericPatterns.floatRegex.matches(group)) {
                        number = Double.parseDouble(group);
                    }
                } catch (NumberFormatException ignored) {
                }
                return number;
            }
            case 2:
            case 3:
                MatchResultWrapper m2 = (MatchResultWrapper) value;
                Intrinsics.checkNotNullParameter(m2, "it");
                String strGroup = m2.matchResult.group();
                Intrinsics.checkNotNullExpressionValue(strGroup, "group(...)");
                return strGroup;
            case 4:
                RegionInfo pair = (RegionInfo) value;
                Intrinsics.checkNotNullParameter(pair, "it");
                return (Comparable) pair.first;
            case 5:
                RegionInfo pair2 = (RegionInfo) value;
                Intrinsics.checkNotNullParameter(pair2, "it");
                return (Comparable) pair2.second;
            case 0:
            case 6:
            case 7:
            default:
                // A negative byte is printed as its unsigned value, so 10 gives "0a", 255 (byte
                // -1) gives "ff" and 256 wraps to "00".
                return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) value).byteValue())}, 1));
        }
    }
}
