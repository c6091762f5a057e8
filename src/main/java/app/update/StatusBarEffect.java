/*
 * Body of a Compose DisposableEffect that styles the system bars for a theme. It builds an A0.g_2
 * controller for the window and view, reads M() and L() from the controller's j_3, then calls E
 * and D with true only for the light theme. It returns a StatusBarDisposable holding the earlier
 * readings, so leaving the effect passes them back to E and D. Both ids do the same work and
 * differ only in the id handed to the disposable.
 */
package app.update;

import android.view.View;
import android.view.Window;

import androidx.compose.runtime.DisposableEffectScope;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StatusBarEffect extends Lambda implements Function1 {

    public final int lambdaId;
    public final Window $window;
    public final View $view;
    public final Theme $theme;

    public StatusBarEffect(Window window, View view, Theme theme, int lambdaId) {
        super(1);
        this.lambdaId = lambdaId;
        this.$window = window;
        this.$view = view;
        this.$theme = theme;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.lambdaId) {
            case 0:
                {
                    Intrinsics.checkNotNullParameter((DisposableEffectScope) obj, "$this$DisposableEffect");
                    A0.g_2 controller = new A0.g_2(this.$window, this.$view);
                    d0.c_2 insets = (d0.c_2) controller.j_3;
                    // These are read before E and D are called; reading them afterwards could
                    // capture values those calls already changed.
                    boolean lightStatus = insets.M();
                    boolean lightNavigation = insets.L();
                    Theme light = Theme.Light;
                    Theme theme = this.$theme;
                    controller.E(theme == light);
                    controller.D(theme == light);
                    return new StatusBarDisposable(controller, lightStatus, lightNavigation, 0);
                }
            default:
                {
                    Intrinsics.checkNotNullParameter((DisposableEffectScope) obj, "$this$DisposableEffect");
                    A0.g_2 controller = new A0.g_2(this.$window, this.$view);
                    d0.c_2 insets = (d0.c_2) controller.j_3;
                    boolean lightStatus = insets.M();
                    boolean lightNavigation = insets.L();
                    Theme light = Theme.Light;
                    Theme theme = this.$theme;
                    controller.E(theme == light);
                    controller.D(theme == light);
                    return new StatusBarDisposable(controller, lightStatus, lightNavigation, 1);
                }
        }
    }
}
