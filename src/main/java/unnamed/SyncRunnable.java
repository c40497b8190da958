/*
 * Tasks for a multi-window playback manager, with the mode choosing the job and all state kept on
 * the shared MultiViewManager. Mode 0 moves audio to the focused window, mode 1 watches dropped
 * frames and switches unfocused windows to reference frames only when decoding falls behind, then
 * back after a calm period. Modes 2 and 3 load the next window only when their pending condition
 * is set, clearing it first; the default loads it unconditionally.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SyncRunnable implements Runnable {

    public final int mode;

    public final MultiViewManager owner;

    public SyncRunnable(MultiViewManager owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                PlaybackController player = this.owner.player;
                MultiViewManager manager = this.owner;
                int focusedIndex = manager.focusIndex;
                Object target;
                // Focus index 0 means the main player; index n selects window n-1, falling back to
                // the player when that slot is missing.
                if (focusedIndex == 0 || (target = (PlaybackOverlay) ListUtils.getOrNull(focusedIndex - 1, manager.windowList)) == null) {
                    target = player;
                }
                // Nothing happens when the focused target already holds audio, so repeated runs
                // are harmless.
                if (target == this.owner.audioTarget) {
                    return;
                }
                this.owner.resetHoldTimer();
                Object lastActive = this.owner.audioTarget;
                if (StringUtils3.areEqual(lastActive, player)) {
                    player.setAudible(false);
                } else if (lastActive instanceof PlaybackOverlay) {
                    PlaybackCallback callback = ((PlaybackOverlay) lastActive).playback;
                    if (callback != null) {
                        callback.setMuted(false);
                    }
                }
                this.owner.audioTarget = target;
                // The new target is recorded at once but handed to a task posted 150 ms later.
                this.owner.handler.postDelayed(new DispatchTask5(this.owner, target, 5), 150L);
                return;
            }
            case 1: {
                // Sends only reference frames to unfocused windows while decoding falls behind.
                List<PlaybackOverlay> list = this.owner.windowList;
                PlaybackController player = this.owner.player;
                MultiViewManager manager = this.owner;
                manager.scheduleRefresh();
                if (manager.offscreen) {
                    return;
                }
                // Dropped frames are summed over the player and every window, with negative values
                // counted as zero.
                int max = Math.max(0, player.getDroppedFrames());
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    PlaybackCallback callback = ((PlaybackOverlay) it.next()).playback;
                    max += Math.max(0, callback != null ? callback.getMode2() : 0);
                }
                ArrayList arrayList = new ArrayList(ListUtils.sizeOrDefault(list, 10));
                for (PlaybackOverlay overlay : list) {
                    arrayList.add(overlay.playback);
                }
                List updateWithMetadata = ListUtils.plusElement(arrayList, player.getChannel());
                // This sample only sets a baseline: during the hold period, after the window set
                // changes, before any baseline exists, or when the total falls, the counters are
                // reset and no decision is made.
                if (SystemClock.uptimeMillis() < manager.holdUntil || !updateWithMetadata.equals(manager.windows) || manager.holdIndex < 0 || max < manager.holdIndex) {
                    manager.windows = updateWithMetadata;
                    manager.holdIndex = max;
                    manager.holdCount = 0;
                    manager.lastIndex = 0;
                    return;
                }
                // A step is the rise since the last sample; totals 100 then 107 give 7, which
                // counts as heavy dropping because it is at least 5.
                int i3 = max - manager.holdIndex;
                manager.holdIndex = max;
                if (i3 >= 5) {
                    manager.holdCount++;
                } else {
                    manager.holdCount = 0;
                }
                if (manager.passiveUnfocused) {
                    if (i3 == 0) {
                        manager.lastIndex++;
                    } else {
                        manager.lastIndex = 0;
                    }
                    // Recovery needs restartDelay / 1000 consecutive samples with no new drops; a
                    // 30000 ms delay needs 30 calm samples.
                    long j = manager.restartDelay / 1000;
                    if (((long) manager.lastIndex) >= j) {
                        if (DebugLog.verboseEnabled) {
                            DebugLog.log("多屏同播：安稳 " + j + " 秒，恢复送全部帧");
                        }
                        manager.passiveUnfocused = false;
                        manager.lastIndex = 0;
                        manager.applyFocus();
                        return;
                    }
                } else if (manager.holdCount >= 3) {
                    if (DebugLog.verboseEnabled) {
                        DebugLog.log("多屏同播：解码跟不上，不在焦点上的窗口只送参考帧（" + (manager.restartDelay / 1000) + " 秒安稳后恢复）");
                    }
                    manager.passiveUnfocused = true;
                    manager.applyFocus();
                    manager.lastIndex = 0;
                    // Each entry doubles restartDelay, capped at 240000 ms, so repeated trouble
                    // waits longer before full frames resume.
                    manager.restartDelay = Math.min(manager.restartDelay * 2, 240000L);
                    return;
                } else {
                    return;
                }
                return;
            }
            case 2:
                if (this.owner.waitingForMain) {
                    this.owner.waitingForMain = false;
                    this.owner.loadNextWindow();
                    return;
                }
                return;
            case 3:
                if (this.owner.pendingWindow != null) {
                    this.owner.pendingWindow = null;
                    this.owner.loadNextWindow();
                    return;
                }
                return;
            default:
                this.owner.loadNextWindow();
                return;
        }
    }
}
