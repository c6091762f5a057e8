/*
 * Wraps the given int in an IntValue and keeps the result of u.L in state.
 */
package app.state;

import D.b0_2;
import D.o0_2;
import D.u;

public final class StateHolder implements ValueSource {

   public final o0_2 state;

   public StateHolder(int value) {
      this.state = u.L(new IntValue(value), b0_2.m);
   }
}
