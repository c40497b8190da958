/*
 * Runs one batch job on the calling thread, chosen by taskType, over a list whose element type
 * depends on that job. The list holds Files to delete, ObjectPairs of ChannelState and File to
 * parse, Numbers to reset, or a list handed whole to ChannelStore.removeEpgUpdates. The parse job
 * lowers thread priority, parses each source natively and keeps the results in input order. It
 * then posts the results, together with the input list, to the main handler.
 */
package unnamed;

import android.os.SystemClock;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class BackgroundFileTask implements Runnable {
   /**
    * Selects the job; kinds 0 and 2 and any unlisted value all delete the files.
    */
   public final int taskType;
   public final ArrayList files;

   public BackgroundFileTask(int taskType, ArrayList files) {
      this.taskType = taskType;
      this.files = files;
   }

   @Override
   public final void run() {
      int taskType = this.taskType;
      int index = 0;
      ArrayList files = this.files;

      switch(taskType) {
         case 0: {
            int size = files.size();
            while(index < size) {
               Object file = files.get(index);
               // The return value of delete is ignored, so a file that cannot be removed is passed
               // over silently.
               index++;
               ((File)file).delete();
            }

            return;
         }
         case 1: {
            HeaderRules.instance.ensureLoaded();
            // When any header rules are loaded, the job waits on LicenseManager.awaitReady before
            // parsing.
            if (HeaderRules.ruleCount > 0) {
               List servers = LicenseManager.licenseServers;
               LicenseManager.awaitReady();
            }

            long startNanos = SystemClock.elapsedRealtimeNanos();
            // The current priority is saved so that the finally block can restore it even if
            // parsing throws; 10 is Android's background priority, which keeps this work below the
            // UI thread.
            int threadPriority = android.os.Process.getThreadPriority(android.os.Process.myTid());
            android.os.Process.setThreadPriority(10);
            ArrayList results;
            try {
               // results gets exactly one entry per input pair, in the same order, so index i of
               // results belongs to index i of files.
               results = new ArrayList(ListUtils.sizeOrDefault(files, 10));
               int size = files.size();
               int pairIndex = 0;
               while(pairIndex < size) {
                  Object item = files.get(pairIndex);
                  pairIndex++;
                  ObjectPair pair = (ObjectPair)item;
                  ChannelState state = (ChannelState)pair.first;
                  File file = (File)pair.second;
                  Object parsed;
                  // Any Throwable from native parsing becomes an Failure and then null. One
                  // bad source adds a null entry instead of aborting the batch.
                  try {
                     SynchronizedLazy pool = Native.pool;
                     parsed = Native.parseSourcePlaylist(state.index, file);
                  } catch (Throwable e) {
                     parsed = new Failure(e);
                  }

                  // 解析失败的源记为 null
                  if (parsed instanceof Failure) {
                     parsed = null;
                  }

                  results.add((ItemSpec)parsed);
               }
            } finally {
               android.os.Process.setThreadPriority(threadPriority);
            }

            if (DebugLog.verboseEnabled) {
               int sourceCount = files.size();
               // Elapsed nanoseconds divided by 1000 give microseconds; for example, 2,500,000 ns
               // is logged as 2500 µs.
               long micros = (SystemClock.elapsedRealtimeNanos() - startNanos) / 1000L;
               int resultCount = results.size();
               int channelCount = 0;
               int resultIndex = 0;

               while(resultIndex < resultCount) {
                  Object result = results.get(resultIndex);
                  ++resultIndex;
                  ItemSpec spec = (ItemSpec)result;
                  List ids;
                  int idCount;
                  // Null results and specs without ids count as 0; for example, specs with 5 and 7
                  // ids plus one null give 12 channels.
                  if (spec != null && (ids = spec.ids) != null) {
                     idCount = ids.size();
                  } else {
                     idCount = 0;
                  }

                  channelCount += idCount;
               }

               DebugLog.log("列表 载入源 " + sourceCount + " 个 " + micros + " µs：" + channelCount + " 个频道");
            }

            // Results are posted only after the priority is restored, and ArgTask receives both
            // the input list and the matching results.
            App.mainHandler.post(new ArgTask(files, results, 20));
            return;
         }
         case 2: {
            int size = files.size();
            while(index < size) {
               Object file = files.get(index);
               index++;
               ((File)file).delete();
            }

            return;
         }
         case 3: {
            int size = files.size();
            while(index < size) {
               Object value = files.get(index);
               index++;
               // Each element must be a Number; its int value is the index passed to
               // Native.resetIndex.
               Native.resetIndex(((Number)value).intValue());
            }

            return;
         }
         case 4: {
            ChannelStore instance = ChannelStore.INSTANCE;
            ChannelStore.removeEpgUpdates(files);
            return;
         }
         default: {
            int size = files.size();
            while(index < size) {
               Object file = files.get(index);
               index++;
               ((File)file).delete();
            }

            return;
         }
      }
   }
}
