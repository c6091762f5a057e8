/*
 * Immutable value for one row of the widget's server list: an optional id, a title, auto and
 * selected flags, a ping text and an integer tone. Equality and hashing cover all six fields, so
 * two rows with the same contents count as the same list entry.
 */
package app.widget;

import w.F_2;
import D.m_2;

public final class WidgetRow {
    public final boolean auto;
    public final String id;
    public final String ping;
    public final boolean selected;
    public final int tone;
    public final String title;

    /**
     * title and ping are passed to z2.h_2.e before assignment, while id is not and may be null.
     */
    public WidgetRow(String id, String title, boolean auto, boolean selected, String ping, int tone) {
        z2.h_2.e(title, "title");
        z2.h_2.e(ping, "ping");
        this.id = id;
        this.title = title;
        this.auto = auto;
        this.selected = selected;
        this.ping = ping;
        this.tone = tone;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WidgetRow)) {
            return false;
        }
        WidgetRow widgetRow = (WidgetRow) obj;
        return z2.h_2.a(this.id, widgetRow.id) && z2.h_2.a(this.title, widgetRow.title) && this.auto == widgetRow.auto && this.selected == widgetRow.selected && z2.h_2.a(this.ping, widgetRow.ping) && this.tone == widgetRow.tone;
    }

    @Override
    public final int hashCode() {
        String rowId = this.id;
        // A null id contributes 0 to the hash, so rows without an id still hash without throwing.
        return Integer.hashCode(this.tone) + F_2.d(this.ping, m_2.c(m_2.c(F_2.d(this.title, (rowId == null ? 0 : rowId.hashCode()) * 31, 31), 31, this.auto), 31, this.selected), 31);
    }

    @Override
    public final String toString() {
        String rowId = this.id;
        boolean isAuto = this.auto;
        boolean isSelected = this.selected;
        String rowPing = this.ping;
        int rowTone = this.tone;
        StringBuilder sb = new StringBuilder("WidgetRow(id=");
        sb.append(rowId);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", auto=");
        sb.append(isAuto);
        sb.append(", selected=");
        sb.append(isSelected);
        sb.append(", ping=");
        sb.append(rowPing);
        sb.append(", tone=");
        sb.append(rowTone);
        sb.append(")");
        return sb.toString();
    }
}
