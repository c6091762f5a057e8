/*
 * Display row for one server: id, name, location, ping text, an optional glow color, a flag name
 * and whether a menu is shown, with value equality over all seven fields. The constructor rejects
 * a null id, location or ping.
 */
package app.update;

import V.Color;
import kotlin.jvm.internal.Intrinsics;

public final class ServerRow {
    public final String id;
    public final String name;
    public final String location;
    public final String ping;
    public final Color glow;
    public final String flagName;
    public final boolean hasMenu;

    public ServerRow(String id, String name, String location, String ping, String flagName, boolean hasMenu, int defaultsMask) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(location, "location");
        Intrinsics.checkNotNullParameter(ping, "ping");
        // Bit 64 of defaultsMask forces hasMenu to false, overriding the argument; other bits are
        // ignored.
        if ((defaultsMask & 64) != 0) {
            hasMenu = false;
        }

        this.id = id;
        this.name = name;
        this.location = location;
        this.ping = ping;
        // No constructor argument sets glow, so every instance carries null here and it hashes as
        // 0.
        this.glow = null;
        this.flagName = flagName;
        this.hasMenu = hasMenu;
    }

    public final Color getGlow() {
        return this.glow;
    }

    public final boolean getHasMenu() {
        return this.hasMenu;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else {
            if (!(object instanceof ServerRow)) {
                return false;
            } else {
                ServerRow other = (ServerRow)object;
                if (!Intrinsics.areEqual(this.id, other.id)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.name, other.name)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.location, other.location)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.ping, other.ping)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.glow, other.glow)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.flagName, other.flagName)) {
                    return false;
                } else {
                    return this.hasMenu == other.hasMenu;
                }
            }
        }
    }

    @Override
    public final int hashCode() {
        // id is dereferenced directly, so it must be non-null. name, location and ping go through
        // w.F_2.d with the running value and 31, glow adds Long.hashCode of glow.a, and hasMenu is
        // added last without a trailing multiply.
        int result = this.id.hashCode() * 31;
        int nameHash = w.F_2.d(this.name, result, 31);
        int locationHash = w.F_2.d(this.location, nameHash, 31);
        int pingHash = w.F_2.d(this.ping, locationHash, 31);
        int glowHash = (pingHash + (this.glow == null ? 0 : Long.hashCode(this.glow.a))) * 31;
        int flagHash = (glowHash + (this.flagName != null ? this.flagName.hashCode() : 0)) * 31;
        return Boolean.hashCode(this.hasMenu) + flagHash;
    }

    @Override
    public final String toString() {
        // Prints ChegaServerRow as the label rather than the class name.
        return "ChegaServerRow(id=" + this.id + ", name=" + this.name + ", location=" + this.location + ", ping=" + this.ping + ", glow=" + this.glow + ", flagName=" + this.flagName + ", hasMenu=" + this.hasMenu + ')';
    }
}
