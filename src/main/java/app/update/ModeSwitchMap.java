/*
 * Builds, once at class load, an int table sized to ProxyKind.values(), with index 1 set to 1 and
 * every other entry left at 0.
 */
package app.update;

import app.proxy.ProxyKind;

// Maps ProxyKind ordinals to switch case labels.
public abstract class ModeSwitchMap {
    public static final int[] $SwitchMap$app$proxy$ProxyKind;

    static {
        int[] map = new int[ProxyKind.values().length];
        try {
            map[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$proxy$ProxyKind = map;
    }
}
