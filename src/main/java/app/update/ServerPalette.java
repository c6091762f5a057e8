/*
 * Holds two color values, wave and glint, as longs. equals passes each pair of fields to Color.c,
 * toString formats each with Color.i, and hashCode is Long.hashCode of wave times 31 plus that of
 * glint.
 */
package app.update;

import V.Color;

public final class ServerPalette {
    public final long wave;
    public final long glint;

    /**
     * ServerPalettes.createPalette passes in values already run through ColorKt.c.
     */
    public ServerPalette(long wave, long glint) {
        this.wave = wave;
        this.glint = glint;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else {
            if (!(object instanceof ServerPalette)) {
                return false;
            } else {
                ServerPalette other = (ServerPalette)object;
                if (!Color.c(this.wave, other.wave)) {
                    return false;
                } else {
                    return Color.c(this.glint, other.glint);
                }
            }
        }
    }

    @Override
    public final int hashCode() {
        int colorField = Color.h;
        int result = Long.hashCode(this.wave) * 31;
        return Long.hashCode(this.glint) + result;
    }

    @Override
    public final String toString() {
        return "ChegaServerPalette(wave=" + Color.i(this.wave) + ", glint=" + Color.i(this.glint) + ')';
    }
}
