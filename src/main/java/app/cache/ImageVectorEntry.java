/*
 * Value key pairing an ImageVector with an int of configuration flags; two entries are equal only
 * when both parts match.
 */
package app.cache;

import D.m_2;

import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.internal.Intrinsics;

public final class ImageVectorEntry {
    public final ImageVector imageVector;
    public final int configFlags;

    public ImageVectorEntry(ImageVector imageVector, int configFlags) {
        this.imageVector = imageVector;
        this.configFlags = configFlags;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ImageVectorEntry)) {
            return false;
        }
        ImageVectorEntry imageVectorEntry = (ImageVectorEntry) other;
        // areEqual compares the vectors with null handling before the int is checked.
        return !Intrinsics.areEqual(this.imageVector, imageVectorEntry.imageVector) ? false : this.configFlags == imageVectorEntry.configFlags;
    }

    @Override
    public final int hashCode() {
        // Computed as vector hash times 31 plus flags; for example, hash 10 and flags 5 give 315,
        // consistent with equals.
        return Integer.hashCode(this.configFlags) + (this.imageVector.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return m_2.j(new StringBuilder("ImageVectorEntry(imageVector=").append(this.imageVector).append(", configFlags="), this.configFlags, ')');
    }
}
