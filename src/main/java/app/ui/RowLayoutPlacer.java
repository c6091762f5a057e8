/*
 * Placement lambda that positions nine measured children inside a box of the given width and
 * height. The backdrop is placed first, and contentHeight, the height left after the overlay, then
 * drives every vertical offset. Without main, the title, subtitle, trailing and suffix take their
 * y from Q_2.j. With main, that child moves between a resting top and the padding line by
 * config.b, and the text pieces sit below it at main.j plus padding. leadingIcon and prefix are
 * centred vertically in both modes, and the overlay always sits at x 0, y contentHeight.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RowLayoutPlacer extends Lambda implements Function1 {
    public final m1_2 config;
    public final i0.O_2 backdrop;
    public final i0.O_2 trailingIcon;
    public final i0.O_2 leadingIcon;
    public final int width;
    public final int height;
    public final int padding;
    public final i0.O_2 title;
    public final i0.O_2 subtitle;
    public final i0.O_2 overlay;
    public final i0.J_2 density;
    public final i0.O_2 main;
    public final i0.O_2 prefix;
    public final i0.O_2 suffix;

    public RowLayoutPlacer(i0.O_2 main, int width, int height, i0.O_2 title, i0.O_2 subtitle, i0.O_2 leadingIcon, i0.O_2 prefix, i0.O_2 trailingIcon, i0.O_2 suffix, i0.O_2 backdrop, i0.O_2 overlay, m1_2 config, int padding, i0.J_2 density) {
        super(1);
        this.main = main;
        this.width = width;
        this.height = height;
        this.title = title;
        this.subtitle = subtitle;
        this.leadingIcon = leadingIcon;
        this.prefix = prefix;
        this.trailingIcon = trailingIcon;
        this.suffix = suffix;
        this.backdrop = backdrop;
        this.overlay = overlay;
        this.config = config;
        this.padding = padding;
        this.density = density;
    }

    @Override
    public final Object invoke(Object obj) {
        i0.N_2 scope = (i0.N_2) obj;
        i0.N_2.e(scope, this.backdrop, E0.i_2.b);
        i0.O_2 trailing = this.trailingIcon;
        i0.O_2 bottom = this.overlay;
        // Height minus j1_2.d of the overlay; the overlay itself is later placed at exactly this
        // y.
        int contentHeight = this.height - j1_2.d(bottom);
        float densityValue = this.density.c();
        if (this.main == null) {
            boolean centered = this.config.a;
            float base = this.config.c.b * densityValue;
            if (this.leadingIcon != null) {
                // Centred in contentHeight: contentHeight 56 with leadingIcon.j 24 gives (56 - 24)
                // / 2 = 16 before B2.a_2.N0; the (1 + 0.0f) factor leaves the value unchanged.
                i0.N_2.f(scope, this.leadingIcon, 0, B2.a_2.N0((1 + 0.0f) * ((contentHeight - this.leadingIcon.j) / 2.0f)));
            }
            if (this.prefix != null) {
                // Right-aligned: x is width minus prefix.i, so prefix ends at the right edge.
                i0.N_2.f(scope, this.prefix, this.width - this.prefix.i, B2.a_2.N0((1 + 0.0f) * ((contentHeight - this.prefix.j) / 2.0f)));
            }
            if (trailing != null) {
                // base, config.c.b times density, is shared by every Q_2.j call in this branch
                // along with centered and contentHeight.
                i0.N_2.f(scope, trailing, j1_2.e(this.leadingIcon), Q_2.j(centered, contentHeight, B2.a_2.N0(base), trailing));
            }
            if (this.suffix != null) {
                i0.N_2.f(scope, this.suffix, (this.width - j1_2.e(this.prefix)) - this.suffix.i, Q_2.j(centered, contentHeight, B2.a_2.N0(base), this.suffix));
            }
            // title is placed with no null check in either branch, so it must be non-null; its x
            // is the sum of the j1_2.e values of trailing and leadingIcon.
            i0.N_2.f(scope, this.title, j1_2.e(trailing) + j1_2.e(this.leadingIcon), Q_2.j(centered, contentHeight, B2.a_2.N0(base), this.title));
            i0.O_2 subtitlePlaceable = this.subtitle;
            if (subtitlePlaceable != null) {
                i0.N_2.f(scope, subtitlePlaceable, j1_2.e(trailing) + j1_2.e(this.leadingIcon), Q_2.j(centered, contentHeight, B2.a_2.N0(base), subtitlePlaceable));
            }
            if (bottom != null) {
                i0.N_2.f(scope, bottom, 0, contentHeight);
            }
        } else {
            i0.O_2 label = this.main;
            boolean centered = this.config.a;
            // Title, subtitle, trailing and suffix all start at this y, main.j plus padding below
            // the top.
            int textTop = label.j + this.padding;
            int topPadding = this.padding;
            if (this.leadingIcon != null) {
                i0.N_2.f(scope, this.leadingIcon, 0, B2.a_2.N0((1 + 0.0f) * ((contentHeight - this.leadingIcon.j) / 2.0f)));
            }
            if (this.prefix != null) {
                i0.N_2.f(scope, this.prefix, this.width - this.prefix.i, B2.a_2.N0((1 + 0.0f) * ((contentHeight - this.prefix.j) / 2.0f)));
            }
            // Resting top: density times j1_2.b when not centred, or the icons' centring formula
            // when centred. With labelTop 20, padding 8 and config.b 0.5 the label lands at 20 - 6
            // = 14; b 0 keeps 20 and b 1 gives 8.
            int labelTop = !centered ? B2.a_2.N0(densityValue * j1_2.b) : B2.a_2.N0((1 + 0.0f) * ((contentHeight - label.j) / 2.0f));
            // The label moves from its resting position towards the top padding as the animation progresses
            i0.N_2.f(scope, label, j1_2.e(this.leadingIcon), labelTop - B2.a_2.N0((labelTop - topPadding) * this.config.b));
            if (trailing != null) {
                i0.N_2.f(scope, trailing, j1_2.e(this.leadingIcon), textTop);
            }
            if (this.suffix != null) {
                i0.N_2.f(scope, this.suffix, (this.width - j1_2.e(this.prefix)) - this.suffix.i, textTop);
            }
            // Title and subtitle share textStart and textTop, so both are placed at the same point
            // after the leading pieces.
            int textStart = j1_2.e(this.leadingIcon) + j1_2.e(trailing);
            i0.N_2.f(scope, this.title, textStart, textTop);
            i0.O_2 subtitlePlaceable = this.subtitle;
            if (subtitlePlaceable != null) {
                i0.N_2.f(scope, subtitlePlaceable, textStart, textTop);
            }
            if (bottom != null) {
                i0.N_2.f(scope, bottom, 0, contentHeight);
            }
        }
        return Unit.INSTANCE;
    }
}
