/*
 * At class load, builds one shared O_2 from policy b0_2.m, with the single EmptyAction as its
 * factory.
 */
package app.ui2;

import D.O_2;
import D.b0_2;

public abstract class Defaults {
   public static final O_2 DEFAULT_STATE;

   static {
      EmptyAction defaultFactory = EmptyAction.INSTANCE;
      b0_2 policy = b0_2.m;
      DEFAULT_STATE = new O_2(policy, defaultFactory);
   }
}
