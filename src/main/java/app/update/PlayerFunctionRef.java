/*
 * Bound function reference to a SelectionHandler action chosen by lambdaId. The constructor gives
 * the superclass the handler type, the receiver, and a name plus "()V" signature from
 * referenceName. invoke dispatches on the same id: ids 0 and 1 pass the configured telegram or bot
 * link to onOpenLink, ids 2 through 5 each call one callback, and id 6 or any other id calls
 * onAddSubscription.
 */
package app.update;

import app.settings.SelectionHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlayerFunctionRef extends z2.f_2 implements Function0 {
    /**
     * Chooses both the reported name and the action taken, so the two switches must stay in step.
     */
    public final int lambdaId;

    public PlayerFunctionRef(int i, Object receiver) {
        super(0, 0, SelectionHandler.class, receiver, referenceName(i), referenceName(i) + "()V");
        this.lambdaId = i;
    }

    // Name of the SelectionHandler function referenced by each lambda id.
    private static String referenceName(int i) {
        switch (i) {
            case 1:
                return "openBot";
            case 2:
                return "addSubscription";
            case 3:
                return "toggleConnection";
            case 4:
                return "measurePing";
            case 5:
                return "refreshSubscription";
            case 6:
                return "addSubscription";
            default:
                return "openTelegram";
        }
    }

    @Override
    public final Object invoke() {
        // The handler and its callbacks are read from the inherited field j on each call rather
        // than kept from construction.
        switch (this.lambdaId) {
            case 0:
                {
                    SelectionHandler handler = (SelectionHandler) this.j;
                    handler.callbacks.onOpenLink.invoke(handler.config.links.telegram);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    SelectionHandler handler = (SelectionHandler) this.j;
                    handler.callbacks.onOpenLink.invoke(handler.config.links.bot);
                    return Unit.INSTANCE;
                }
            case 2:
                ((SelectionHandler) this.j).callbacks.onAddSubscription.invoke();
                return Unit.INSTANCE;
            case 3:
                ((SelectionHandler) this.j).callbacks.onToggleConnection.invoke();
                return Unit.INSTANCE;
            case 4:
                ((SelectionHandler) this.j).callbacks.onMeasurePing.invoke();
                return Unit.INSTANCE;
            case 5:
                ((SelectionHandler) this.j).callbacks.onRefreshSubscription.invoke();
                return Unit.INSTANCE;
            default:
                ((SelectionHandler) this.j).callbacks.onAddSubscription.invoke();
                return Unit.INSTANCE;
        }
    }
}
