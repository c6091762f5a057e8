package app.coroutines;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class CoroutineScopeCloser implements AutoCloseable, CoroutineScope {

   public final CoroutineContext coroutineContext;

   public CoroutineScopeCloser(CoroutineContext coroutineContext) {
      Intrinsics.checkNotNullParameter(coroutineContext, "coroutineContext");
      this.coroutineContext = coroutineContext;
   }

   // Cancels the job held in the context, if any
   @Override
   public final void close() {
      Job.Key jobKey = Job.Key;
      // A context holding no entry for Job.Key makes close a no-op.
      Job job = this.coroutineContext.get(jobKey);
      if (job != null) {
         job.cancel((CancellationException) null);
      }
   }

   /**
    * Returns the same context object the constructor received.
    */
   @Override
   public final CoroutineContext getCoroutineContext() {
      return this.coroutineContext;
   }
}
