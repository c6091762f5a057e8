package app.coroutines;

import I2.B_2;
import I2.h0_2;
import I2.y_2;

import app.coroutine.i_2;

import z2.h_2;

public final class CoroutineScopeCloser implements AutoCloseable, B_2 {

   public final i_2 coroutineContext;

   public CoroutineScopeCloser(i_2 coroutineContext) {
      h_2.e(coroutineContext, "coroutineContext");
      this.coroutineContext = coroutineContext;
   }

   // Cancels the job held in the context, if any
   @Override
   public final void close() {
      y_2 jobKey = y_2.j;
      // A context holding no entry for y_2.j makes close a no-op.
      h0_2 job = (h0_2)this.coroutineContext.r(jobKey);
      if (job != null) {
         job.a(null);
      }
   }

   /**
    * Returns the same context object the constructor received.
    */
   @Override
   public final i_2 o() {
      return this.coroutineContext;
   }
}
