/*
 * Forwards one visible line's left, top, right and bottom bounds to
 * CursorAnchorInfo.Builder.addVisibleLineBounds.
 */
package app.chega.tunnel;

import android.view.inputmethod.CursorAnchorInfo;

public abstract class CursorBoundsHelper {

    public static void addLineBounds(CursorAnchorInfo.Builder builder, float left, float top, float right, float bottom) {
        builder.addVisibleLineBounds(left, top, right, bottom);
    }
}
