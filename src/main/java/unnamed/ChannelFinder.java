/*
 * Picks a neighbouring channel from a list on a worker thread and hands the pick to the main
 * thread. run walks the list from startIndex in steps of step, wrapping around. It takes the first
 * neighbour, or, when checkSource is set, the first channel that is not in its source's set in
 * groups and whose Native.B0 lookup yields no file.
 */
package unnamed;

import io.dalvitor.App;
import io.dalvitor.Native;
import io.dalvitor.TvActivity;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public final class ChannelFinder implements Runnable {
   public final List channels;
   public final int startIndex;
   public final int step;
   public final boolean checkSource;
   public final LinkedHashMap groups;
   public final TvActivity activity;
   public final ChannelCallback callback;

   public ChannelFinder(List list, int i, int i2, boolean z, LinkedHashMap linkedHashMap, TvActivity tvActivity, ChannelCallback channelCallback) {
      this.channels = list;
      this.startIndex = i;
      this.step = i2;
      this.checkSource = z;
      this.groups = linkedHashMap;
      this.activity = tvActivity;
      this.callback = channelCallback;
   }

   @Override
   public final void run() {
      Object lock = TvActivity.lock;
      final ResultHolder resultHolder = new ResultHolder();
      List list = this.channels;
      int size = list.size();
      // Starting at i = 1 means startIndex itself is never chosen. With fewer than two channels
      // the loop never runs, and a null result is posted.
      for (int i = 1; i < size; i++) {
         int index = (this.step * i + this.startIndex) % list.size();
         // Adding size before the modulo turns a negative index from a negative step into a valid
         // one: size 5, startIndex 2, step -1, i 3 gives (-3+2)%5 = -1, then (5-1)%5 = 4.
         Channel2 channel2 = (Channel2) list.get((list.size() + index) % list.size());
         if (!this.checkSource) {
            resultHolder.value = channel2;
            break;
         }
         AppState appState = AppState.INSTANCE;
         String sourceName = AppState.getSourceName(channel2);
         Set set = (Set) this.groups.get(sourceName);
         // A channel whose name is already in its source's set is skipped without a lookup. A null
         // set skips nothing.
         if (set == null || !set.contains(channel2.name)) {
            Object objM;
            try {
               Object loader = Native.pool;
               objM = Native.B0(channel2.url);
            } catch (Throwable th) {
               objM = new Failure(th);
            }
            File file = null;
            // A thrown lookup is wrapped in Failure and then handled like a null result, so that
            // channel is chosen.
            if (objM instanceof Failure) {
               objM = null;
            }
            FileResult fileResult = (FileResult) objM;
            if (fileResult != null) {
               file = fileResult.file;
            }
            if (file == null) {
               resultHolder.value = channel2;
               break;
            }
         }
      }
      // The post happens even when no channel qualified, in which case resultHolder.value is still
      // null.
      App.mainHandler.post(new ExportResult(this.activity, this.callback, resultHolder, 6));
   }
}
