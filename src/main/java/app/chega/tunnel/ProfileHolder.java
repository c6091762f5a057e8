/*
 * Wraps a ServerPick; the map and list passed to the constructor are not kept.
 */
package app.chega.tunnel;

import app.proxy.ServerPick;

import java.util.HashMap;
import java.util.List;

public final class ProfileHolder {
    public final ServerPick profile;

    public ProfileHolder(ServerPick serverPick, HashMap map, List list) {
        this.profile = serverPick;
    }
}
