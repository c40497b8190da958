/*
 * Runnable with four jobs chosen by kind. Kind 0 loads a channel list file on a worker thread and
 * posts a kind-1 worker to the main handler. Kind 1 stores the parse flag in AppState and hands
 * the result to the callback. Kind 2 applies a color to a decoder's render parameters, and kind 3
 * records the speech languages for one recognizer kind and runs the callbacks waiting for them.
 */
package unnamed;

import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ChannelWorker implements Runnable {
  // Which of the four tasks run() performs; set by the constructor used.
  public final int kind;

  public final Object payload;

  public final boolean flag;

  public final Object extra;

  @SuppressWarnings("unchecked")
  public ChannelWorker(File list, boolean lowPriority, Callback onDone) {
    this.kind = 0;
    this.payload = list;
    this.flag = lowPriority;
    this.extra = onDone;
  }

  @SuppressWarnings("unchecked")
  public ChannelWorker(boolean parseOnWorker, Callback callback, Object results) {
    this.kind = 1;
    flag = parseOnWorker;
    extra = callback;
    payload = results;
  }

  @SuppressWarnings("unchecked")
  public ChannelWorker(NativeVideoDecoder baseRef, String colorHex, boolean isBase) {
    this.kind = 2;
    payload = baseRef;
    extra = colorHex;
    flag = isBase;
  }

  @SuppressWarnings("unchecked")
  public ChannelWorker(boolean google, List installedLanguages, List downloadableLanguages) {
    this.kind = 3;
    flag = google;
    payload = installedLanguages;
    extra = downloadableLanguages;
  }

  @Override
  public final void run() {
    switch (kind) {
    case 0: {
      File list = (File) payload;
      boolean lowPriority = flag;
      Callback onReady = (Callback) extra;
      // Rules must be loaded before ruleCount is read on the next line.
      HeaderRules.INSTANCE.ensureLoaded();
      // Only when header rules exist does loading wait for LicenseManager. Because &&
      // short-circuits, Native.isAvailable() is likewise called only then.
      boolean needRehash = HeaderRules.ruleCount > 0;
      if (needRehash) {
        LicenseManager.awaitReady();
      }
      boolean parseOnWorker = needRehash && Native.isAvailable();
      long it = SystemClock.elapsedRealtimeNanos();
      Object results;
      // A missing file becomes an Failure rather than an exception, so the callback is still
      // reached.
      if (!((File) list).exists())
        results = new Failure(new IOException("无列表缓存"));
      else {
        // A big list is loaded together with the channel file of every profile, gathered first
        // into activeKeySets.
        if (ChannelListCache.isBigFile((File) list)) {
          Iterable profiles = AppState.profiles;
          ArrayList activeKeySets = new ArrayList<>(ListUtils.sizeOrDefault(profiles, 10));
          for (Profile profile : (Iterable<Profile>) profiles) {
            activeKeySets.add(AppState.channelFileFor(profile.id));
          }
          if (!lowPriority)
            try {
              results = ChannelListCache.loadBigList((File) list, activeKeySets);
            } catch (Throwable t) {
              results = new Failure(t);
            }
          else {
            // Saves the current priority and restores it in finally, so a pooled thread does not
            // stay at background priority after a load or a failure.
            int oldPriority = android.os.Process.getThreadPriority(android.os.Process.myTid());
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            try {
              results = ChannelListCache.loadBigList((File) list, activeKeySets);
            } catch (Throwable t) {
              results = new Failure(t);
            } finally {
              android.os.Process.setThreadPriority(oldPriority);
            }
          }
        } else if (lowPriority) {
          // Same save and restore of priority as the big-list path, here around native parsing.
          int it2 = Process.getThreadPriority(Process.myTid());
          Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
          try {
            results = Native.parsePlaylist((File) list);
          } catch (Throwable t) {
            results = new Failure(t);
          } finally {
            Process.setThreadPriority(it2);
          }
        } else {
          try {
            results = Native.parsePlaylist((File) list);
          } catch (Throwable t) {
            results = new Failure(t);
          }
        }
      }
      if (DebugLog.verboseEnabled) {
        // Elapsed nanoseconds divided by 1000 gives microseconds, e.g. 2,500,000 ns logs as 2500
        // µs. The count stays null for an Failure or a null id list.
        long it2 = (SystemClock.elapsedRealtimeNanos() - it) / 1000L;
        ItemSpec data = (ItemSpec) ((results
            instanceof Failure) ? null : results);
        Integer count = null;
        if (data != null && data.ids != null) {
          count = data.ids.size();
        }
        CommonUtils.appendAndLog(new StringBuilder(
            "列表 解析 ").append(it2).append(" µs：").append(count),
            " 个频道");
      }
      // Hands the outcome, success or Failure, to the main thread, so the callback never runs on
      // this worker.
      App.mainHandler.post(new ChannelWorker(parseOnWorker, onReady, results));
      break;
    }
    case 1: {
      boolean parseOnWorker = flag;
      Callback onReady = (Callback) extra;
      Object list = payload;
      // The flag set on the worker, true only when there are header rules and native code is
      // available, is written here on the main thread.
      AppState.epgEnabled = parseOnWorker;
      onReady.invoke(new Results(list));
      break;
    }
    case 2: {
      NativeVideoDecoder baseRef = (NativeVideoDecoder) payload;
      String colorHex = (String) extra;
      boolean isBase = flag;
      // A released decoder ignores the request, so a late post cannot touch freed render state.
      if (!baseRef.released)
        baseRef.renderParams.apply(colorHex, isBase);
      break;
    }
    default: {
      boolean google = flag;
      List installedLanguages = (List) payload;
      List downloadableLanguages = (List) extra;
      Log.i("DalviTor",
          "听声：系统识别 "
              + (google ? "Google 服务" : "系统默认") + " 已装 "
              + installedLanguages + " 可下载 " + downloadableLanguages);
      // Both lists are stored before the waiters run, so each waiter can read them.
      VoiceSearch.installed.put(google, installedLanguages);
      VoiceSearch.downloadable.put(google, downloadableLanguages);
      // Removing the entry means each waiting list runs only once; later requests for the same key
      // find no list here.
      ArrayList waiting = (ArrayList) VoiceSearch.pendingCallbacks
          .remove(Boolean.valueOf(google));
      if (waiting != null)
        for (Runnable r : (Iterable<Runnable>) waiting)
          r.run();
    }
    }
  }
}
