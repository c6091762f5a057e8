package app.update;

import kotlin.coroutines.Continuation;
import r2.ContinuationImpl;

/**
 * Holds the resume value and flags for a suspended call to owner.l.
 */
public final class StateContinuation extends ContinuationImpl {
    public Object result;
    public int flags;
    public final A.x_2 owner;

    public StateContinuation(final A.x_2 owner, final Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        // The resume value is kept here so the owner can read it when re-entered.
        this.result = o;
        // Sign bit marks the resumed call for the owner's state machine
        this.flags |= Integer.MIN_VALUE;
        return this.owner.l(null, this);
    }
}
