/*
 * Collects interaction events into a caller-supplied list and, after each event, writes whether
 * the list is non-empty into a MutableState. Start events are appended, and end events remove the
 * start event they carry, so the list holds only the open interactions of the one family chosen by
 * kind.
 */
package app.batch;

import androidx.compose.foundation.interaction.FocusInteraction;
import androidx.compose.foundation.interaction.HoverInteraction;
import androidx.compose.foundation.interaction.Interaction;
import androidx.compose.foundation.interaction.PressInteraction;
import androidx.compose.runtime.MutableState;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

// Keeps the events that were started and not yet ended, and publishes whether any remain.
public final class ItemCountTracker implements FlowCollector {
    public final int kind;
    /**
     * Owned by the caller and mutated in place; the tracker never copies or clears it.
     */
    public final List items;
    public final MutableState hasItems;

    public ItemCountTracker(ArrayList list, MutableState hasItems, int kind) {
        this.kind = kind;
        this.items = list;
        this.hasItems = hasItems;
    }

    /**
     * kind picks which start and end event classes count. Kind 0 pairs HoverInteraction Enter/Exit,
     * kind 1 Focus/Unfocus, and any other kind pairs Press with Release or Cancel.
     */
    @Override
    public final Object emit(Object o, Continuation continuation) {
        switch (kind) {
            case 0: {
                Interaction event = (Interaction) o;
                List list = this.items;
                if (event instanceof HoverInteraction.Enter) {
                    // Appends even if the same event is already present, so a repeated start needs
                    // as many ends to clear.
                    list.add(event);
                } else if (event instanceof HoverInteraction.Exit) {
                    // Removes by the carried start event; if that event was never added, remove
                    // returns false and the list stays as it is.
                    list.remove(((HoverInteraction.Exit) event).getEnter());
                }
                // Set after every event, including events of other families, so hasItems is
                // written on each emit.
                this.hasItems.setValue(Boolean.valueOf(!list.isEmpty()));
                return Unit.INSTANCE;
            }
            case 1: {
                Interaction event = (Interaction) o;
                List list = this.items;
                if (event instanceof FocusInteraction.Focus) {
                    list.add(event);
                } else if (event instanceof FocusInteraction.Unfocus) {
                    list.remove(((FocusInteraction.Unfocus) event).getFocus());
                }
                this.hasItems.setValue(Boolean.valueOf(!list.isEmpty()));
                return Unit.INSTANCE;
            }
            default: {
                Interaction event = (Interaction) o;
                List list = this.items;
                if (event instanceof PressInteraction.Press) {
                    list.add(event);
                } else if (event instanceof PressInteraction.Release) {
                    list.remove(((PressInteraction.Release) event).getPress());
                } else if (event instanceof PressInteraction.Cancel) {
                    // Cancel ends a press the same way Release does. Example: Press a, Press b,
                    // Release(a) leaves [b] and true; Cancel(b) then leaves [] and false.
                    list.remove(((PressInteraction.Cancel) event).getPress());
                }
                this.hasItems.setValue(Boolean.valueOf(!list.isEmpty()));
                return Unit.INSTANCE;
            }
        }
    }
}
