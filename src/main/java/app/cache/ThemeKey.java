/*
 * Value key for a Resources.Theme paired with a fixed int id; equality and hashing cover both
 * fields.
 */
package app.cache;

import D.m_2;

import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeKey {
    public final Resources.Theme theme;
    public final int id;

    public ThemeKey(Resources.Theme theme) {
        this.theme = theme;
        // Every instance gets the same id, so in practice two keys differ only by theme.
        this.id = 2130968591;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ThemeKey)) {
            return false;
        }
        ThemeKey themeKey = (ThemeKey) other;
        return !Intrinsics.areEqual(this.theme, themeKey.theme) ? false : this.id == themeKey.id;
    }

    @Override
    public final int hashCode() {
        // 31 times the theme hash plus id, consistent with equals.
        return Integer.hashCode(this.id) + (this.theme.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return m_2.j(new StringBuilder("Key(theme=").append(this.theme).append(", id="), this.id, ')');
    }
}
