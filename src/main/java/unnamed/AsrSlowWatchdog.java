/*
 * Watches whether speech recognition keeps up with playback, running once a second on the owner's
 * main handler until its session ends or it finds a problem. Each tick reads two playback progress
 * counters and the audio queue position, and stores them in the owner's shared stats snapshot. It
 * tracks two streaks: ticks where the position advanced once warm-up is over, and ticks where
 * playback progress jumped. Ten in a row gives a reason. With notifyUser on the fallback engine,
 * it then turns the mixed-language pack off and restarts. Otherwise it stops recognition and
 * reports an error.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

/** Detects when speech recognition cannot keep up with the current device/package. */
public final class AsrSlowWatchdog implements Runnable {
    public final AsrController owner;
    /**
     * Compared with the owner's sessionToken each tick; a mismatch means a newer session exists,
     * so this instance returns without reposting and dies out.
     */
    public final long generation;
    public final boolean notifyUser;
    public final String tag;

    public AsrSlowWatchdog(long generation, AsrController owner, String tag, boolean notifyUser) {
        this.owner = owner;
        this.generation = generation;
        this.notifyUser = notifyUser;
        this.tag = tag;
    }

    @Override
    public final void run() {
        String reason = null;
        AsrController asrController = owner;
        if (asrController.sessionToken != generation || asrController.engineType == AsrMode.NONE) {
            return;
        }
        ValueProvider sizeSupplier = asrController.progressProvider;
        // Without a provider both counters read 0, so their deltas stay 0 and the playback streak
        // can never grow.
        ObjectPair size = sizeSupplier != null ? (ObjectPair) sizeSupplier.get() : new ObjectPair(0, 0);
        AsrController controller = owner;
        ProgressSnapshot stats = controller.stats;
        long readPosition = controller.audioQueue.position;
        int countNow = ((Number) size.first).intValue();
        int indexNow = ((Number) size.second).intValue();
        ProgressSnapshot snapshot = stats;
        if (snapshot.enabled) {
            long elapsed = readPosition - snapshot.timestampMillis;
            int countDelta = countNow - snapshot.count;
            int indexDelta = indexNow - snapshot.index;
            snapshot.timestampMillis = readPosition;
            snapshot.count = countNow;
            snapshot.index = indexNow;
            int ticks = snapshot.position + 1;
            snapshot.position = ticks;
            // The first 12 ticks after seeding are warm-up. If the position then advances on ticks
            // 13 through 22, the streak reaches 10 on tick 22. A tick with no advance resets it to
            // 0.
            int slowStreak = (elapsed <= 0 || ticks <= 12) ? 0 : snapshot.start + 1;
            snapshot.start = slowStreak;
            if (slowStreak >= 10) {
                reason = "slow";
            } else {
                // Counts consecutive ticks where playback moved on noticeably
                int busyStreak = 0;
                // Any tick below both thresholds resets the streak. It is only updated when the
                // slow check did not fire.
                if (countDelta >= 3 || indexDelta >= 2) {
                    busyStreak = snapshot.end + 1;
                }
                snapshot.end = busyStreak;
                if (busyStreak >= 10) {
                    reason = "playback";
                }
            }
        } else {
            // The first tick after the snapshot is disabled only records baselines, so the next
            // tick's deltas are measured from real values.
            snapshot.position = 0;
            snapshot.start = 0;
            snapshot.end = 0;
            snapshot.timestampMillis = readPosition;
            snapshot.count = countNow;
            snapshot.index = indexNow;
            snapshot.enabled = true;
        }
        if (reason == null) {
            // Rescheduling happens only while no reason was found; every exit below ends the
            // watchdog.
            owner.mainHandler.postDelayed(this, 1000L);
            return;
        }
        // This path restarts with the flag set instead of reporting an error, and skips the
        // per-tag hit counting.
        if (notifyUser && owner.engineType == AsrMode.FALLBACK) {
            Log.i("DalviTor", "听声：中英包认英文吃力（" + reason + "），换英文包");
            Diagnostics diagnostics = Diagnostics.INSTANCE;
            if (Diagnostics.isDiagActive()) {
                Diagnostics.log("字幕 听声 中英包认英文吃力（" + reason + "），换英文包");
            }
            SynchronizedLazy preferencesHolder = AppSettings.preferencesHolder;
            CommonUtils.putBoolean("asrMixedEnOff@484783", true);
            owner.stopAll(false);
            owner.scheduleStart(true);
            return;
        }
        if (reason.equals("slow") && owner.engineType == AsrMode.FALLBACK) {
            String tagValue = tag;
            if (tagValue != null) {
                SynchronizedLazy preferencesHolder2 = AppSettings.preferencesHolder;
                String hitsKey = CommonUtils.concat3("asrSlowHits.", tagValue, "@484783");
                int hits = AppSettings.getPreferences().getInt(hitsKey, 0) + 1;
                SharedPreferences.Editor editor = AppSettings.getPreferences().edit().putInt(hitsKey, hits);
                // A tag is marked slow only on its second recorded slow hit; a single hit just
                // raises the counter.
                if (hits >= 2) {
                    editor.putBoolean("asrSlow." + tagValue + "@484783", true);
                }
                editor.apply();
            }
        }
        // Recognition is stopped before the message is reported, for both reasons.
        owner.stopAll(false);
        owner.errorSink.report(reason.equals("slow") ? Localizer.format("这台设备太慢，语音转字幕已关闭", new Object[0]) : Localizer.format("这台设备同时播放和语音转字幕太吃力，已暂停语音转字幕", new Object[0]));
    }
}
