/*
 * Builds a table sized by the number of ConnectionState constants, putting 1, 2 and 3 at ordinals
 * 1, 0 and 2.
 */
package app.update;

import app.model.ConnectionState;

public abstract class StateSwitchMap {
    public static final int[] $SwitchMap$app$model$ConnectionState;

    // Maps ConnectionState ordinals to switch case labels.
    static {
        // Entries not set below stay 0.
        int[] iArr = new int[ConnectionState.values().length];
        try {
            iArr[1] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[0] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[2] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$app$model$ConnectionState = iArr;
    }
}
