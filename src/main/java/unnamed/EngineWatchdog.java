/*
 * Detects a handler thread that stops running its posts, and recovers from it. checkWatch runs on
 * the main handler: the first pass stamps lastPostTime, posts a TargetTask to the watched handler
 * and rechecks after 1000 ms, repeating each second until the queue drains or 5000 ms pass. On
 * timeout it either stops the released player's thread or, for engineThread, records the stack,
 * swaps in a new player and stops the old one. It then tells each enabled StuckWatch whether a
 * restart happened.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import io.dalvitor.App;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public abstract class EngineWatchdog {
    /**
     * Player watched apart from engineThread; it is nulled before each stop is posted, so a stop
     * is posted once per player.
     */
    public static volatile AudioPlayer releasedThread;
    /**
     * Engine restarts done so far; no further restarts happen once it reaches 3.
     */
    public static int stuckCount;
    public static final ArrayList watchers = new ArrayList(1);
    public static volatile AudioPlayer engineThread = new AudioPlayer();

    /**
     * Clearing the field first makes a second call return early; the stop task runs on the
     * player's own handler.
     */
    public static void releaseThread() {
        AudioPlayer player = releasedThread;
        if (player == null) {
            return;
        }
        releasedThread = null;
        ((Handler) player.handler).post(new ThreadStopTask(player, 0));
    }

    public static void checkWatch(HandlerQueue hq) {
        CollectionExtensions.removeAllMatching(hq.queue, new ValueMapper2(18));
        if (hq.queue.isEmpty()) {
            watchers.remove(hq);
        } else if (hq.lastPostTime == 0) {
            // Zero means polling has not begun; the recheck goes to the main handler, so it is not
            // queued behind the watched thread.
            hq.lastPostTime = SystemClock.uptimeMillis();
            hq.handler.post(new TargetTask(hq, 2));
            App.mainHandler.postDelayed(new TargetTask(hq, 1), 1000L);
        } else if (SystemClock.uptimeMillis() - hq.lastPostTime < 5000) {
            // For example, polling that started at 10000 and is checked at 13000 gives 3000 <
            // 5000, so it polls again.
            App.mainHandler.postDelayed(new TargetTask(hq, 1), 1000L);
        } else {
            watchers.remove(hq);
            // Stays true when the handler belongs to neither player, so the watchers are then told
            // true.
            boolean restarted = true;
            AudioPlayer player = releasedThread;
            // The released player is never restarted: it is stopped and the enabled watchers get
            // false.
            if (player != null && hq.handler.getLooper() == ((HandlerThread) player.thread).getLooper()) {
                DebugLog.log("小窗引擎线程卡住超过 5000 ms：关掉小窗");
                releasedThread = null;
                ((Handler) player.handler).post(new ThreadStopTask(player, 1));
                Iterator it = hq.queue.iterator();
                while (it.hasNext()) {
                    StuckWatch watch = (StuckWatch) it.next();
                    if (((Boolean) watch.enabled.get()).booleanValue()) {
                        watch.listener.accept(Boolean.FALSE);
                    }
                }
                return;
            }
            AudioPlayer enginePlayer = engineThread;
            if (hq.handler.getLooper() == ((HandlerThread) enginePlayer.thread).getLooper()) {
                StackTraceElement[] stackTrace = ((HandlerThread) enginePlayer.thread).getStackTrace();
                // Reset here and set back to true only while fewer than 3 restarts have happened.
                restarted = false;
                // Only the top 16 frames are reported.
                Collection collection;
                if (16 >= stackTrace.length) {
                    collection = ListUtils2.listOf(stackTrace);
                } else {
                    StringUtils3.checkRangeEnd(16, stackTrace.length);
                    collection = Arrays.asList(Arrays.copyOfRange(stackTrace, 0, 16));
                }
                StackTraceElement[] stackTraceElementArr = (StackTraceElement[]) collection.toArray(new StackTraceElement[0]);
                String joinToString = ArrayUtils.joinToString(stackTraceElementArr, " ← ", new ValueMapper2(19), 30);
                String str = CodecSessionManager.currentName;
                if (str != null) {
                    // A top frame inside MediaCodec flush or native_flush marks the current codec
                    // name as broken; an empty name records nothing.
                    for (StackTraceElement stackTraceElement : stackTraceElementArr) {
                        if (StringUtils3.areEqual(stackTraceElement.getClassName(), "android.media.MediaCodec") && (StringUtils3.areEqual(stackTraceElement.getMethodName(), "native_flush") || StringUtils3.areEqual(stackTraceElement.getMethodName(), "flush"))) {
                            CodecSessionManager codecSessionManager2 = CodecSessionManager.INSTANCE;
                            synchronized (codecSessionManager2) {
                                if (str.length() == 0) {
                                    break;
                                }
                                Set brokenCodecs = codecSessionManager2.getBrokenCodecs();
                                // Copy-on-write: a new LinkedHashSet replaces brokenCodecs and
                                // holds at most 16 distinct names in insertion order.
                                if (!brokenCodecs.contains(str) && brokenCodecs.size() < 16) {
                                    LinkedHashSet linkedHashSet = new LinkedHashSet(brokenCodecs.size() + 1);
                                    linkedHashSet.addAll(brokenCodecs);
                                    linkedHashSet.add(str);
                                    CodecSessionManager.brokenCodecs = linkedHashSet;
                                    // Saved as Build.FINGERPRINT followed by each name on its own
                                    // line.
                                    SharedPreferences.Editor edit = AppSettings.getPreferences().edit();
                                    String str2 = Build.FINGERPRINT;
                                    StringBuilder sb = new StringBuilder(str2);
                                    Iterator it2 = ListUtils.take(linkedHashSet, 16).iterator();
                                    while (it2.hasNext()) {
                                        String str3 = (String) it2.next();
                                        sb.append('\n');
                                        sb.append(str3);
                                    }
                                    edit.putString("parkFlushBroken", sb.toString()).apply();
                                    DebugLog.log("停放解码器 " + str + " flush 卡死：本机该解码器不再停放复用");
                                }
                            }
                            break;
                        }
                    }
                }
                DebugLog.log("引擎线程卡住超过 5000 ms（第 " + (stuckCount + 1) + " 次）：" + joinToString);
                Diagnostics.reportProblem("引擎线程卡住");
                // Only the latest stall is kept: an MM-dd HH:mm:ss stamp plus the joined frames.
                AppSettings.getPreferences().edit().putString("engineStuck", new SimpleDateFormat("MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + joinToString).apply();
                if (stuckCount < 3) {
                    restarted = true;
                }
                // For example, at stuckCount 2 the engine restarts and the count becomes 3; the
                // next engine stall keeps restarted false and makes no new thread.
                if (restarted) {
                    stuckCount++;
                    // The new player is published before the old one is told to stop, so later
                    // readers of engineThread get the new one.
                    engineThread = new AudioPlayer();
                    ((Handler) enginePlayer.handler).post(new ThreadStopTask(enginePlayer, 2));
                }
            }
            Iterator it3 = hq.queue.iterator();
            while (it3.hasNext()) {
                StuckWatch watch = (StuckWatch) it3.next();
                if (((Boolean) watch.enabled.get()).booleanValue()) {
                    watch.listener.accept(Boolean.valueOf(restarted));
                }
            }
        }
    }
}
