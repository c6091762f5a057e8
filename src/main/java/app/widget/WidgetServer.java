/*
 * Immutable value for one selectable server, holding an id, a title and an awg flag, with equality
 * and hashing over all three fields.
 */
package app.widget;

import w.F_2;

public final class WidgetServer {
    public final String id;
    public final boolean awg;
    public final String title;

    /**
     * id and title go through z2.h_2.e before they are assigned.
     */
    public WidgetServer(String id, String title, boolean awg) {
        z2.h_2.e(id, "id");
        z2.h_2.e(title, "title");
        this.id = id;
        this.title = title;
        this.awg = awg;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WidgetServer)) {
            return false;
        }
        WidgetServer widgetServer = (WidgetServer) obj;
        return z2.h_2.a(this.id, widgetServer.id) && z2.h_2.a(this.title, widgetServer.title) && this.awg == widgetServer.awg;
    }

    @Override
    public final int hashCode() {
        // id.hashCode() is called with no null guard, unlike WidgetRow, so a null id would make
        // this throw.
        return Boolean.hashCode(this.awg) + F_2.d(this.title, this.id.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        String serverId = this.id;
        boolean isAwg = this.awg;
        StringBuilder sb = new StringBuilder("WidgetServer(id=");
        sb.append(serverId);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", awg=");
        sb.append(isAwg);
        sb.append(")");
        return sb.toString();
    }
}
