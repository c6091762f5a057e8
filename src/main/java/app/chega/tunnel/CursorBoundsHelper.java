package app.chega.tunnel;

import android.view.inputmethod.CursorAnchorInfo;

public abstract class CursorBoundsHelper {

    /**
     * Arguments pass through in order: left, top, right, bottom.
     */
    public static void addLineBounds(CursorAnchorInfo.Builder builder, float f, float f2, float f3, float f4) {
        builder.addVisibleLineBounds(f, f2, f3, f4);
    }
}
