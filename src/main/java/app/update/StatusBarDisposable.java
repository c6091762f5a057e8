package app.update;

import androidx.compose.runtime.DisposableEffectResult;

/**
 * Undoes a StatusBarEffect. It puts back the two appearance flags that were read before the effect
 * changed them.
 */
public final class StatusBarDisposable implements DisposableEffectResult {

    public final int lambdaId;
    public final A0.g_2 $systemUiController;
    public final boolean $lightSys;
    public final boolean $lightTopAppBar;

    public StatusBarDisposable(A0.g_2 controller, boolean z, boolean z2, int i) {
        this.lambdaId = i;
        this.$systemUiController = controller;
        this.$lightSys = z;
        this.$lightTopAppBar = z2;
    }

    @Override
    public final void dispose() {
        // Every id runs the same restore, so the id only tells creators apart.
        switch (this.lambdaId) {
            case 0:
                {
                    A0.g_2 controller = this.$systemUiController;
                    controller.E(this.$lightSys);
                    controller.D(this.$lightTopAppBar);
                    break;
                }
            case 1:
                {
                    A0.g_2 controller = this.$systemUiController;
                    controller.E(this.$lightSys);
                    controller.D(this.$lightTopAppBar);
                    break;
                }
            case 2:
                {
                    A0.g_2 controller = this.$systemUiController;
                    controller.E(this.$lightSys);
                    controller.D(this.$lightTopAppBar);
                    break;
                }
            default:
                {
                    A0.g_2 controller = this.$systemUiController;
                    controller.E(this.$lightSys);
                    controller.D(this.$lightTopAppBar);
                    break;
                }
        }
    }
}
