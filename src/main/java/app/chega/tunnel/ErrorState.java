/*
 * Connection state that carries an error message; equality and hash both depend on that message
 * alone, so two ErrorState values with equal text are equal.
 */
package app.chega.tunnel;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorState implements ConnectionState {
    public final String message;

    public ErrorState(String str) {
        this.message = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorState)) {
            return false;
        }
        return Intrinsics.areEqual(this.message, ((ErrorState) obj).message);
    }

    public final int hashCode() {
        return this.message.hashCode();
    }

    public final String toString() {
        // Renders the text inside a fixed wrapper, e.g. "timeout" gives Error(message=timeout).
        return "Error(message=" + this.message + ")";
    }
}
