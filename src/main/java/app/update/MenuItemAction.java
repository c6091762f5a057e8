/*
 * Lets one class act as any of five menu click actions by adapting handler.callbacks to Function0.
 * The constructor stores the handler, the state and lambdaId. invoke reads lambdaId on every call
 * and always returns Unit.INSTANCE.
 */
package app.update;

import app.settings.SelectionHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Menu actions. Each one writes false to the warning-dismissed state before it runs its callback.
 */
public final class MenuItemAction extends Lambda implements Function0 {
    public final int lambdaId;
    public final SelectionHandler handler;
    /**
     * This state is passed unchanged to VpnScreen.setWarningDismissed$lambda$2 on every click. The
     * callbacks are read from handler at click time, so they are not captured at construction.
     */
    public final D.g0_2 $warningDismissed$delegate;

    /**
     * super(0) gives the Lambda an arity of zero, matching Function0.
     */
    public MenuItemAction(SelectionHandler handler, D.g0_2 state, int lambdaId) {
        super(0);
        this.lambdaId = lambdaId;
        this.handler = handler;
        this.$warningDismissed$delegate = state;
    }

    @Override
    public final Object invoke() {
        // Ids 0 to 3 map to the first, second, add-subscription and fourth items. Any other id
        // runs the fifth.
        switch (this.lambdaId) {
            case 0:
                // The state is written before the callback runs, so a callback that reads it
                // already sees false.
                VpnScreen.setWarningDismissed$lambda$2(this.$warningDismissed$delegate, false);
                this.handler.callbacks.onFirstMenuItem.invoke();
                return Unit.INSTANCE;
            case 1:
                VpnScreen.setWarningDismissed$lambda$2(this.$warningDismissed$delegate, false);
                this.handler.callbacks.onSecondMenuItem.invoke();
                return Unit.INSTANCE;
            case 2:
                VpnScreen.setWarningDismissed$lambda$2(this.$warningDismissed$delegate, false);
                this.handler.callbacks.onAddSubscription.invoke();
                return Unit.INSTANCE;
            case 3:
                VpnScreen.setWarningDismissed$lambda$2(this.$warningDismissed$delegate, false);
                this.handler.callbacks.onFourthMenuItem.invoke();
                return Unit.INSTANCE;
            // Ids such as -1 or 7 also land here, so no id ever throws.
            default:
                VpnScreen.setWarningDismissed$lambda$2(this.$warningDismissed$delegate, false);
                this.handler.callbacks.onFifthMenuItem.invoke();
                return Unit.INSTANCE;
        }
    }
}
