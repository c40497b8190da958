/*
 * Runs one of many fixed background jobs, chosen by the taskId given at construction, so one
 * Runnable class can be posted for each job. Most cases forward to a static hook on another class.
 * A few guard that hook with a static flag or an emptiness check. Case 17 loads the current cache
 * record, prunes the cache directory and posts the outcome to App.handler. The default case
 * releases CodecPool's idle codecs when none are active.
 */
package unnamed;

import android.media.MediaCodec;
import android.view.View;

import io.dalvitor.App;
import io.dalvitor.Native;
import io.dalvitor.TvActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class BackgroundTask3 implements Runnable {
   public final int taskId;

   public BackgroundTask3(int taskId) {
      this.taskId = taskId;
   }

   @Override
   public final void run() {
      switch(this.taskId) {
         case 0:
            // Cases 0, 11 and 13 all end in the same StateSync.sync() call.
            StateSync.sync();
            break;
         case 1:
            // The codec is released here only while largeFrame is set.
            if (FramePreviewDecoder.largeFrame) {
               HashMap sessions = FramePreviewDecoder.sessions;
               FramePreviewDecoder.releaseCodec();
            }
            break;
         case 2:
            HashMap sessions = FramePreviewDecoder.sessions;
            boolean empty;
            // Emptiness is read while holding the map's lock, and the codec is released only when
            // no sessions remain.
            synchronized(sessions) {
               empty = sessions.isEmpty();
            }

            if (empty) {
               sessions = FramePreviewDecoder.sessions;
               FramePreviewDecoder.releaseCodec();
            }
            break;
         case 3:
            PreviewManager.applyCommands();
            break;
         case 4:
            PreviewManager.updateState();
            break;
         case 5:
            // Only the first run that finds wifi not yet connected calls updateState; later runs
            // do nothing.
            if (!PreviewManager.wifiConnected) {
               PreviewManager.wifiConnected = true;
               PreviewManager.updateState();
            }
            break;
         case 6:
            PreloadManager.release();
            break;
         case 7:
            // Handles are flushed only after native initialization has completed.
            if (NativeInit.initialized) {
               Native.flushHandles();
            }
            break;
         case 8:
            // The loop walks a copy, so a task that changes NativeInit.pending while running does
            // not disturb this pass.
            Iterator taskIterator = (new ArrayList(NativeInit.pending)).iterator();

            while(taskIterator.hasNext()) {
               ((Task2)taskIterator.next()).invoke();
            }
            break;
         case 9:
            Native.resetBuffers();
            break;
         case 10:
            AppState state = AppState.INSTANCE;
            AppState.flushPending();
            break;
         case 11:
            StateSync.sync();
            break;
         case 12:
            Object lock = TvActivity.lock;
            Native.resetState();
            break;
         case 13:
            lock = TvActivity.lock;
            StateSync.sync();
            break;
         case 14:
            lock = TvActivity.lock;
            Native.flushAll();
            break;
         case 15:
            lock = TvActivity.lock;
            // Passes the current time in whole seconds; for example, 12,345 ms becomes 12.
            Native.freeHandle(System.currentTimeMillis() / 1000L);
            break;
         case 16:
            WeakHashMap views = BadgeProvider.views;
            // Weak keys are copied into a strong list first, so views cannot vanish from the map
            // mid-loop while each one is invalidated.
            ArrayList viewList = new ArrayList(views.size());
            Iterator viewIterator = ((Set<View>)views.keySet()).iterator();

            while(viewIterator.hasNext()) {
               Object view = viewIterator.next();
               viewList.add((View)view);
            }

            viewIterator = viewList.iterator();

            while(viewIterator.hasNext()) {
               ((View)viewIterator.next()).invalidate();
            }

            // Badge tasks run from a list copy after every view has been invalidated.
            taskIterator = ListUtils.toList(BadgeProvider.tasks).iterator();

            while(taskIterator.hasNext()) {
               ((Task2)taskIterator.next()).invoke();
            }
            break;
         case 17:
            Object result;
            // Any Throwable from loading is wrapped in a Failure and still posted to the
            // main handler below.
            try {
               result = CacheStore.loadCurrent();
            } catch (Throwable error) {
               result = new Failure(error);
            }

            // A Failure skips the pruning but is still posted below.
            boolean failed = result instanceof Failure;
            if (!failed) {
               CacheRecord record = (CacheRecord)result;
               // With no current record, keepName is null when it reaches the filter.
               String keepName = record != null ? CacheStore.fileOf(record).getName() : null;
               // Remove every cached file except the current one
               File[] files = MediaUtil.getAppContext().getCacheDir().listFiles(new StaleCacheFilter(keepName));
               // listFiles returns null when the cache directory cannot be listed, so nothing is
               // deleted then.
               if (files != null) {
                  for (File file : files) {
                     file.delete();
                  }
               }
            }

            // CallbackTask id 3 carries either the loaded record or the Failure.
            App.handler.post(new CallbackTask(3, result));
            break;
         default:
            CodecPool pool = CodecPool.INSTANCE;
            ArrayList released;
            synchronized(pool) {
               // The job returns without doing anything unless no codec is active and at least one
               // is idle.
               if (CodecPool.activeCodecs.isEmpty() && !CodecPool.idleCodecs.isEmpty()) {
                  HashMap idle = CodecPool.idleCodecs;
                  // pendingReleases is raised once per codec before releasing; for example, 3 idle
                  // codecs add 3, and the three finally blocks below bring it back down.
                  CodecPool.pendingReleases += idle.size();
                  Iterable entries = idle.entrySet();
                  released = new ArrayList(ListUtils.sizeOrDefault(entries, 10));

                  for (Map.Entry entry : (Iterable<Map.Entry>)entries) {
                     String name = (String)entry.getKey();
                     MediaCodec codec = (MediaCodec)entry.getValue();
                     HashMap counts = CodecPool.codecNameCounts;
                     Integer count = (Integer)counts.get(name);
                     // Each released codec lowers its name's count by one; a name with no entry is
                     // treated as 1 and stored as 0.
                     counts.put(name, (count != null ? count : 1) - 1);
                     released.add(codec);
                  }

                  // The idle map is cleared while the lock is still held, leaving the released
                  // list as the only holder of these codecs.
                  CodecPool.idleCodecs.clear();
               } else {
                  return;
               }
            }

            // Logs how many video decoders are being released when verbose logging is on.
            if (DebugLog.verboseEnabled) {
               DebugLog.log("杜比解码器都放完了：放掉留着的 " + released.size() + " 个视频解码器");
            }

            // Codecs are released outside the pool lock, which is taken again only to lower the
            // counter and wake waiters with notifyAll.
            Iterator codecIterator = released.iterator();

            while(codecIterator.hasNext()) {
               MediaCodec codec = (MediaCodec)codecIterator.next();

               try {
                  CodecPool.INSTANCE.releaseCodecResources(codec);
               } finally {
                  synchronized(CodecPool.INSTANCE) {
                     CodecPool.pendingReleases--;
                     CodecPool.INSTANCE.notifyAll();
                  }
               }
            }
      }

   }
}
