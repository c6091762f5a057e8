/*
 * Undoes a system bar change when a Compose DisposableEffect leaves: dispose calls E and D on the
 * stored controller with the two flags captured before the change. Every lambdaId case runs the
 * same two calls, so the id does not alter behavior.
 */
package app.update;

import androidx.compose.runtime.DisposableEffectResult;

public final class StatusBarDisposable implements DisposableEffectResult {

    public final int lambdaId;
    public final A0.g_2 $systemUiController;
    /**
     * Values read from the controller before StatusBarEffect applied the theme; dispose passes
     * these to E and D.
     */
    public final boolean $lightSys;
    public final boolean $lightNavigation;

    public StatusBarDisposable(A0.g_2 controller, boolean lightStatus, boolean lightNavigation, int lambdaId) {
        this.lambdaId = lambdaId;
        this.$systemUiController = controller;
        this.$lightSys = lightStatus;
        this.$lightNavigation = lightNavigation;
    }

    @Override
    public final void dispose() {
        switch (this.lambdaId) {
            case 0:
                {
                    A0.g_2 controller = this.$systemUiController;
                    // E runs before D here, the same order StatusBarEffect uses when applying the
                    // theme.
                    controller.E(this.$lightSys);
                    controller.D(this.$lightNavigation);
                    break;
                }
            case 1:
                {
                    A0.g_2 controller = this.$systemUiController;
                    controller.E(this.$lightSys);
                    controller.D(this.$lightNavigation);
                    break;
                }
            case 2:
                {
                    A0.g_2 controller = this.$systemUiController;
                    controller.E(this.$lightSys);
                    controller.D(this.$lightNavigation);
                    break;
                }
            default:
                {
                    A0.g_2 controller = this.$systemUiController;
                    controller.E(this.$lightSys);
                    controller.D(this.$lightNavigation);
                    break;
                }
        }
    }
}
