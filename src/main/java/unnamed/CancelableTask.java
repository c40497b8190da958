/*
 * One caller's handle on a translation request that several callers may share. Cancelling removes
 * this caller's callback from the shared PendingRequest. When no callbacks remain on an unfinished one,
 * it is marked cancelled, removed from `pendingRequests` and its task and future are stopped.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CancelableTask implements Cancelable {
   public final AtomicBoolean cancelled;
   public final TranslationService owner;
   public final ResultHolder holder;
   public final CallbackHolder key;

   public CancelableTask(AtomicBoolean cancelled, TranslationService owner, ResultHolder holder, CallbackHolder callback) {
      this.cancelled = cancelled;
      this.owner = owner;
      this.holder = holder;
      this.key = callback;
   }

   @Override
   public final void cancel() {
      // `compareAndSet` makes cancel run at most once, so repeated calls do nothing.
      if (this.cancelled.compareAndSet(false, true)) {
         TranslationService service = this.owner;
         Object lock = service.lock;
         ResultHolder result = this.holder;
         CallbackHolder callback = this.key;
         boolean released = false;
         Task2 task;
         Future future;
         synchronized (lock) {
            ((PendingRequest) result.value).listeners.remove(callback);
            // The last callback is gone: drop the shared request and stop its work.
            if (((PendingRequest) result.value).listeners.isEmpty() && !((PendingRequest) result.value).cancelled) {
               ((PendingRequest) result.value).cancelled = true;
               PendingRequest pending = (PendingRequest) service.pendingRequests.get(((PendingRequest) result.value).key);
               // The generation check removes the map entry only if it still belongs to this
               // request, not to a newer one under the same key.
               if (pending != null && pending.generation == ((PendingRequest) result.value).generation) {
                  service.pendingRequests.remove(((PendingRequest) result.value).key);
               }

               task = ((PendingRequest) result.value).cancelAction;
               future = ((PendingRequest) result.value).future;
               released = true;
            } else {
               task = null;
               future = null;
            }
         }

         // Abort and cancel run outside the lock and swallow failures, so a throwing abort still
         // lets the future be cancelled.
         if (released) {
            if (task != null) {
               try {
                  task.invoke();
               } catch (Throwable ignored) {
               }
            }

            if (future != null) {
               try {
                  // Passing true interrupts the worker thread if the task is already running.
                  future.cancel(true);
               } catch (Throwable ignored) {
               }
            }
         }
      }
   }
}
