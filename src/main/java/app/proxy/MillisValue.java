/*
 * Immutable int wrapper implementing NumericValue; equality and hash depend on the value alone,
 * and toString prints Ms(value=N).
 */
package app.proxy;

public final class MillisValue implements NumericValue {
    public final int value;

    public MillisValue(int value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MillisValue)) {
            return false;
        }
        MillisValue millisValue = (MillisValue) other;
        return this.value == millisValue.value;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return "Ms(value=" + this.value + ")";
    }
}
