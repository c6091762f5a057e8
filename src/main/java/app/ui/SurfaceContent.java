/*
 * Composable body that merges content and extraContent into one c_2 lambda, remembered by L.g_2.b
 * under a fixed key, and passes it to i_2.a. The header, body, footer, shape, colours and border
 * width captured at construction go along with it. A theme colour from O_2.b(26, composer) is
 * inserted between the border width and contentColor.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class SurfaceContent extends Lambda implements Function2 {
    public final Function2 header;
    public final long textColor;
    public final float borderWidth;
    public final long borderColor;
    public final long containerColor;
    public final Function2 footer;
    public final Function2 body;
    public final Function2 extraContent;
    public final V.K_2 shape;
    public final Function2 content;
    public final long contentColor;

    public SurfaceContent(Function2 header, Function2 body, Function2 footer, V.K_2 shape, long containerColor, float borderWidth, long contentColor, long textColor, long borderColor, Function2 content, L.b_2 extraContent) {
        super(2);
        this.header = header;
        this.body = body;
        this.footer = footer;
        this.shape = shape;
        this.containerColor = containerColor;
        this.borderWidth = borderWidth;
        this.contentColor = contentColor;
        this.textColor = textColor;
        this.borderColor = borderColor;
        this.content = content;
        this.extraContent = extraContent;
    }

    @Override
    public final Object invoke(Object arg, Object changed) {
        D.s_2 composer = (D.s_2) arg;
        // Only when the low two bits of changed equal 2 and composer.G() returns true is U()
        // called; otherwise i_2.a always runs.
        if ((((Number) changed).intValue() & 3) == 2 && composer.G()) {
            composer.U();
        } else {
            // The field is typed Function2, but the constructor only accepts an L.b_2, so this
            // cast holds for every instance it builds.
            L.b_2 extra = (L.b_2) this.extraContent;
            Function2 mainContent = this.content;
            L.b_2 combinedContent = L.g_2.b(composer, -3244296, new c_2(mainContent, extra, 2));
            float defaultValue = B.d_2.a;
            long themeColor = O_2.b(26, composer);
            long textColor = this.textColor;
            i_2.a(combinedContent, null, this.header, this.body, this.footer, this.shape, this.containerColor, this.borderWidth, themeColor, this.contentColor, textColor, this.borderColor, composer, 6, 0);
        }
        return Unit.INSTANCE;
    }
}
