/*
 * Runs one integer-coded job on run(), so a single Runnable class can be posted for many unrelated
 * tasks: native flushes, playback metadata, diagnostics, channel and guide refreshes, license
 * checks and a native device call. Most cases call one static method. Cases 17, 19 and 26 hold
 * real logic. Cases 18 and 26 chain further work onto App.mainHandler. Any id outside 0 to 28
 * falls to the default branch, which releases pending codec sessions.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONObject;

// Runs one of a fixed set of background or UI actions, selected by id.
public final class ActionTask4 implements Runnable {
   /**
    * Fixed at construction, so each instance always performs the same branch of run().
    */
   public final int action;

   public ActionTask4(int action) {
      this.action = action;
   }

   @Override
   public final void run() {
      switch (this.action) {
      // Actions 0, 4, 5, 6 and 28 all perform the same native flush.
      case 0:
         Native.flushAll();
         break;
      case 1:
         HeaderRules.INSTANCE.ensureLoaded();
         break;
      case 2:
         BackgroundPlayback.release();
         break;
      case 3:
         BackgroundPlayback.refreshProgramTitle();
         BackgroundPlayback.updateMetadata();
         break;
      case 4:
         Native.flushAll();
         break;
      case 5:
         Native.flushAll();
         break;
      case 6:
         Native.flushAll();
         break;
      case 7:
         Native.preloadData();
         break;
      case 8:
         // Passes wall-clock time in whole seconds: 12,345 ms becomes 12.
         Native.readBuffer(System.currentTimeMillis() / 1000L);
         break;
      case 9:
         PreviewManager.setActive(false);
         break;
      case 10:
         DebugLog.log("问题反馈：10 分钟到了，自动关闭");
         Diagnostics.disable(0L);
         break;
      case 11:
         Diagnostics.INSTANCE.flush();
         break;
      case 12:
         // Takes one count back from the watchdog's stuck counter before logging.
         EngineWatchdog.stuckCount--;
         DebugLog.log("引擎线程恢复了（之前判卡住是误判）");
         break;
      case 13:
         GlTraceLogger.INSTANCE.logMemorySample();
         break;
      case 14:
         RewriteRules.INSTANCE.isEnabled();
         break;
      case 15:
         ImageCache.pumpQueues();
         break;
      case 16:
         // Bumps the shared index before notifying EPG listeners, so they see the new value.
         // Action 20 does the same.
         ++ChannelStore.lastIndex;
         ChannelStore.notifyListeners(MainSection.EPG);
         break;
      case 17:
         // The queue is drained only when channel data is loaded and retryCount is zero or below.
         // Otherwise it is left intact.
         if (ChannelStore.activeLoaded && ChannelStore.retryCount <= 0) {
            ArrayList pending = ChannelStore.favoriteOrder;
            if (!pending.isEmpty()) {
               // Run a copy so tasks may queue new work while being drained
               Iterable snapshot = ListUtils.toList(pending);
               // The list is emptied before any task runs, so work queued during the loop waits
               // for the next action 17.
               pending.clear();
               for (Task2 task : (Iterable<Task2>) snapshot) {
                  task.invoke();
               }
            }
         }
         break;
      case 18:
         try {
            // A failing stats query is swallowed so the follow-up is still posted.
            Native.queryStats(0, StatsArgs.DEFAULT);
         } catch (Throwable ignored) {
         }

         // Action 22 then runs on the main thread: it clears the listener and notifies EPG and
         // EPG_STATUS listeners.
         App.mainHandler.post(new ActionTask4(22));
         break;
      case 19:
         if (ChannelStore.activeLoaded && StringUtils3.areEqual(ChannelStore.activeSourceId, ChannelStore.activeProfile)) {
            // Throttles to one refresh per 5 s. If the last update was 1,200 ms ago, it calls
            // scheduleRefresh(3,800) and stops.
            long staleMs = SystemClock.elapsedRealtime() - ChannelStore.lastUpdateTime;
            if (staleMs < 5000L) {
               ChannelStore.scheduleRefresh(5000L - staleMs);
               break;
            }

            Profile profile = ChannelStore.findActiveProfile();
            Profile activeRec;
            // A profile whose checkSelection() is false is treated as absent.
            if (profile != null && !profile.checkSelection()) {
               activeRec = null;
            } else {
               activeRec = profile;
            }

            Profile healthRec;
            if (activeRec != null && activeRec.inAll) {
               healthRec = activeRec;
            } else {
               healthRec = null;
            }

            boolean forceSwitch = false;
            // A forced switch needs both the store-wide pending flag and the profile's forceUpdate
            // flag. The pending flag is cleared on every pass.
            if (ChannelStore.forceSwitchPending && activeRec != null && activeRec.forceUpdate) {
               forceSwitch = true;
            }

            ChannelStore.forceSwitchPending = false;
            // A forced switch (code 12) wins; otherwise a profile needing refresh loads with code
            // 14. At most one load happens.
            if (forceSwitch) {
               ChannelStore.loadProfile(ChannelStore.INSTANCE, activeRec.id, null, 12);
            } else if (healthRec != null && ChannelStore.needsRefresh(healthRec)) {
               ChannelStore.loadProfile(ChannelStore.INSTANCE, healthRec.id, null, 14);
            }

            ChannelStore.markDirty(true);
            for (String it : (Iterable<String>) ChannelStore.pendingProfiles.keySet()) {
               ChannelStore.INSTANCE.addHiddenId(it);
            }

            LicenseManager.checkLicense(false, null);
            LicenseManager.checkIfDue(3);
            LicenseManager.maybeShowTrialPrompt();
            ChannelStore.scheduleRefresh(ChannelStore.getEpgWindowMillis());
         }
         break;
      case 20:
         ++ChannelStore.lastIndex;
         ChannelStore.notifyListeners(MainSection.EPG);
         break;
      case 21:
         ChannelStore.clearCachedChannels();
         break;
      case 22:
         ChannelStore.listener = null;
         ++ChannelStore.lastIndex;
         ChannelStore.notifyListeners(MainSection.EPG);
         ChannelStore.notifyListeners(MainSection.EPG_STATUS);
         break;
      case 23:
         ChannelStore.INSTANCE.processRequestQueue();
         break;
      case 24:
         LicenseManager.refreshIfStale(true);
         LicenseManager.reloadState();
         LicenseManager.scheduleRenew(60000L);
         break;
      case 25:
         Native.clearCaches();
         break;
      case 26: {
         // Drops to background priority (10) for the native call and restores the saved priority
         // afterwards, whether or not the call succeeded.
         int previousPriority = android.os.Process.getThreadPriority(android.os.Process.myTid());
         android.os.Process.setThreadPriority(10);

         Object json;
         try {
            Context context = MediaUtil.getAppContext();
            String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            // A null Android ID becomes empty so getBytes has a value.
            String deviceId = androidId == null ? "" : androidId;
            String appPath = context.getFilesDir().getPath();
            Charset charset = Charsets.UTF_8;
            byte[] pathBytes = appPath.getBytes(charset);
            byte[] idBytes = deviceId.getBytes(charset);
            String model = Build.MODEL;
            byte[] modelBytes = model.getBytes(charset);
            byte[] platformBytes = (DeviceUtils.isTelevision(context) ? "android-tv" : "android").getBytes(charset);
            // Sends four UTF-8 arrays to native code: files path, device id, model, and
            // "android-tv" or "android". The reply is parsed as JSON.
            byte[] response = Native.combineBytes(pathBytes, idBytes, modelBytes, platformBytes);
            json = new JSONObject(new String(response, charset));
         } catch (Throwable error) {
            // Any exception, including invalid JSON, is wrapped so the latch, priority reset and
            // post below still run.
            json = new Failure(error);
         }

         // Task 21 receives the parsed object, or null on failure.
         JSONObject result = (JSONObject) (!(json instanceof Failure) ? json : null);
         // Counted down on success and failure alike, so waiters are always released.
         LicenseManager.readyLatch.countDown();
         android.os.Process.setThreadPriority(previousPriority);
         App.mainHandler.post(new TaskRunnable(21, result));
         break;
      }
      case 27:
         PendingAction pendingAction = StreamCopier.activeAction;
         if (pendingAction != null) {
            pendingAction.call();
         }
         break;
      case 28:
         Native.flushAll();
         break;
      default:
         CodecSessionManager.releasePending(false);
      }
   }
}
