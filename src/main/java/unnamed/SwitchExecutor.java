/*
 * Executor whose mode picks the target: mode 0 posts each command to an Android Handler, and any
 * other mode enqueues it on a TaskQueue. The target must match the mode, or the cast fails with
 * ClassCastException.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class SwitchExecutor implements Executor {
   public final int mode;
   public final Object target;

   public SwitchExecutor(int mode, Object target) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final void execute(Runnable command) {
      int mode = this.mode;
      Object target = this.target;
      switch (mode) {
         case 0:
            ((Handler)target).post(command);
            return;
         default:
            ((TaskQueue)target).enqueue(command);
      }
   }
}
