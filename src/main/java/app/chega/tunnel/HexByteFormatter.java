/*
 * One-argument function that formats a Number as two lowercase hex digits of its low byte.
 * INSTANCE is the shared copy; e.g. 255 and -1 both give "ff".
 */
package app.chega.tunnel;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HexByteFormatter extends Lambda implements Function1 {
    public static final HexByteFormatter INSTANCE = new HexByteFormatter(1);

    @Override
    public final Object invoke(Object obj) {
        // byteValue keeps only the low 8 bits, so 256 gives "00".
        return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
    }

    public HexByteFormatter(int arity) {
        super(arity);
    }
}
