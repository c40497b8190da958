/*
 * Runs one of several small UI or background steps, picked by kind, using an int index plus
 * payload and extra objects whose types depend on kind. Kind 0 dismisses a choice dialog and
 * reports the choice, 1 looks up an Integer in a cache, and 2 dispatches LAN discovery entries and
 * re-polls. Kind 3 matches a string natively and posts callbacks, 4 pops panel history and applies
 * a changed selection, and any other kind picks a subtitle track and shows a toast.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import io.dalvitor.App;
import io.dalvitor.Native;
import io.dalvitor.TvActivity;

import java.util.ArrayList;
import java.util.Set;

public class UiTask implements Task2 {
   public final int kind;
   public final int index;
   public final Object payload;
   public final Object extra;

   /**
    * Builds a kind-2 poll for one generation, with the holder of the discovery owner and a key.
    */
   public UiTask(int index, ResultHolder holder, String key) {
      this.kind = 2;
      this.index = index;
      this.payload = holder;
      this.extra = key;
   }

   @Override public final Object invoke() {
      int kind = this.kind;
      // Only kind 1 can set this; it stays null when the lookup finds no pair.
      Integer found = null;
      switch (kind) {
      case 0: {
         ChoiceDialog dialog = (ChoiceDialog) this.payload;
         Channel2 channel = (Channel2) this.extra;
         int position = this.index;
         dialog.dismiss();
         dialog.listener.select(channel, position, Boolean.TRUE);
         return Unit.INSTANCE;
      }
      case 1: {
         Cache cache = (Cache) this.payload;
         Set keys = (Set) this.extra;
         int position = this.index;
         // The lookup runs while holding cache.lock, the lock the cache's other users also take.
         synchronized (cache.lock) {
            ObjectPair pair = cache.lookup(keys, position, false);
            if (pair != null) {
               found = (Integer) pair.first;
            }
         }
         return found;
      }
      case 2: {
         int generation = this.index;
         ResultHolder holder = (ResultHolder) this.payload;
         String key = (String) this.extra;
         // A poll whose generation no longer equals LicenseManager.pollGeneration does nothing and
         // is not rescheduled, so a newer poll replaces the older ones.
         if (generation == LicenseManager.pollGeneration) {
            Object owner = holder.value;
            if (owner == null) {
               StringUtils3.throwUninitialized("f");
               throw null;
            }

            for (Object value : ((NsdOwner) owner).entries.values()) {
               ServerEntry entry = (ServerEntry) value;
               String name = entry.name;
               // Skips the entry whose name equals the secondary pool's value, and any name
               // already in pendingKeys because add returns false for duplicates, so each name is
               // dispatched at most once.
               if (!StringUtils3.areEqual(name, (String) TaskScheduler.secondaryPool.execute()) && LicenseManager.pendingKeys.add(name)) {
                  App.executor.execute(new LanEvent(entry.extra, key, generation, 4));
               }
            }

            Object current = holder.value;
            if (current == null) {
               StringUtils3.throwUninitialized("f");
               throw null;
            }

            // Poll again in five seconds until the discovery is done.
            if (!((NsdOwner) current).done) {
               // Posting with LicenseManager.lanToken lets removing that token's callbacks from
               // mainHandler cancel the pending poll.
               App.mainHandler.postAtTime(new ChannelTaskRunnable(generation, key, 3), LicenseManager.lanToken, SystemClock.uptimeMillis() + 5000L);
            }
         }
         return Unit.INSTANCE;
      }
      case 3: {
         String text = (String) this.payload;
         int position = this.index;
         Callback callback = (Callback) this.extra;
         // The current time is passed in whole seconds.
         int matched = Native.matchString(text, position, System.currentTimeMillis() / 1000L);
         Handler handler = App.mainHandler;
         // Both posts run later on the main thread in the order posted; the match result is
         // delivered only when a callback was given.
         handler.post(new BackgroundTask3(8));
         if (callback != null) {
            handler.post(new DeferredCallback(callback, matched, 1));
         }
         return Unit.INSTANCE;
      }
      case 4: {
         TvActivity activity = (TvActivity) this.payload;
         SharedResource resource = (SharedResource) this.extra;
         int selected = this.index;
         ArrayList history = activity.history2;
         // history2 must not be empty here, since its last entry is removed before the panel
         // refresh.
         history.remove(history.size() - 1);
         activity.refreshPanel();
         // Only a selection that differs from refCount is passed to the stored callback and
         // followed by a focus save; e.g. selected 2 with refCount 2 just refreshes the panel.
         if (selected != resource.refCount) {
            ((Callback) resource.thread).invoke(selected);
            activity.saveFocusAndRefresh();
         }
         return Unit.INSTANCE;
      }
      default: {
         TvActivity activity = (TvActivity) this.payload;
         int track = this.index;
         String label = (String) this.extra;
         PlaybackController host = activity.host;
         // If host is unset, throwUninitialized names it, and throw null ends the method even if
         // that call returns.
         if (host == null) {
            StringUtils3.throwUninitialized("host");
            throw null;
         }

         host.selectSubtitleTrack(track);
         // The label fills argument {0} of the format pattern, and the toast is shown for 2200 ms.
         activity.showToast(Strings.format("\u5b57\u5e55\uff1a{0}", new Object[]{label}), 2200L);
         return Unit.INSTANCE;
      }
      }
   }

   public UiTask(Object payload, int index, Object extra, int kind) {
      this.kind = kind;
      this.payload = payload;
      this.index = index;
      this.extra = extra;
   }

   /**
    * Sets the same fields as the constructor above; only the order of index and extra in the
    * parameter list differs.
    */
   public UiTask(Object payload, Object extra, int index, int kind) {
      this.kind = kind;
      this.payload = payload;
      this.extra = extra;
      this.index = index;
   }
}
