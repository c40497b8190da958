/*
 * One caller's handle on a translation request that several callers may share. Cancelling removes
 * this caller's callback from the shared Entry. When no callbacks remain on an unfinished entry,
 * the entry is marked done, removed from `pendingRequests` and its task and future are stopped.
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
            ((Entry) result.value).callbacks.remove(callback);
            // The last callback is gone: drop the shared request and stop its work.
            if (((Entry) result.value).callbacks.isEmpty() && !((Entry) result.value).done) {
               ((Entry) result.value).done = true;
               Entry pending = (Entry) service.pendingRequests.get(((Entry) result.value).key);
               // The generation check removes the map entry only if it still belongs to this
               // request, not to a newer one under the same key.
               if (pending != null && pending.generation == ((Entry) result.value).generation) {
                  service.pendingRequests.remove(((Entry) result.value).key);
               }

               task = ((Entry) result.value).task;
               future = ((Entry) result.value).future;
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
                  task.abort();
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
