/*
 * Runs one of SplitScreenController's scheduled jobs, chosen by action: retrying the secondary
 * start, hiding the name bar or controls, moving audio between the main player and the pane, and a
 * once-a-second dropped-frame check. All branches read and write the controller's fields directly.
 * The dropped-frame branch keeps itself running by reposting the controller's syncRunnable on its
 * handler.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

// SplitScreenController 的多用途 Runnable：按 action 执行重同步、隐藏名称栏、切换音频归属、丢帧检测与隐藏控件等。
public final class PlayerTask5 implements Runnable {
    public final int action;
    public final SplitScreenController player;

    public PlayerTask5(SplitScreenController splitScreenController, int i9) {
        this.action = i9;
        this.player = splitScreenController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i9 = this.action;
        SplitScreenController splitScreenController = this.player;
        switch (i9) {
            case 0:
                // The flag is cleared before retrying, so a repeated post without a new request
                // does nothing.
                if (splitScreenController.resyncNeeded) {
                    splitScreenController.resyncNeeded = false;
                    splitScreenController.tryStartSecondary();
                    return;
                }
                return;
            case 1:
                View view = splitScreenController.channelNameBar;
                // The bar is removed from layout only once its alpha has reached 0, so a bar that
                // is still visible, or visible again, stays.
                if (view.getAlpha() == 0.0f) {
                    view.setVisibility(8);
                    return;
                }
                return;
            case 2:
                splitScreenController.tryStartSecondary();
                return;
            case 3:
                // 根据 mode 与 pane 决定音频归属；切换时先重置旧 owner，再延迟 150ms 交由新 owner 处理。
                PlaybackController playbackController = splitScreenController.mainPlayer;
                Object obj = playbackController;
                // The pane takes audio only in a non-zero mode with a pane present; otherwise the
                // main player keeps it.
                if (splitScreenController.mode != 0) {
                    PlayerOverlay playerOverlay = splitScreenController.pane;
                    if (playerOverlay != null) {
                        obj = playerOverlay;
                    }
                }
                if (obj != splitScreenController.audibleOwner) {
                    splitScreenController.resetControlsTimer();
                    Object obj2 = splitScreenController.audibleOwner;
                    // The old owner is handled by type: the main player gets setAudible(false),
                    // and a pane gets setMuted(false) on its media callback when that is set.
                    if (StringUtils3.areEqual(obj2, playbackController)) {
                        playbackController.setAudible(false);
                    } else if (obj2 instanceof PlayerOverlay) {
                        PlaybackCallback playbackCallback = ((PlayerOverlay) obj2).media;
                        if (playbackCallback != null) {
                            playbackCallback.setMuted(false);
                        }
                    }
                    splitScreenController.audibleOwner = obj;
                    // audibleOwner is updated at once, so a repeat run with the same result skips
                    // this block. The new owner is handed over 150 ms later by DispatchTask5.
                    splitScreenController.handler.postDelayed(new DispatchTask5(splitScreenController, obj, 9), 150L);
                    return;
                }
                return;
            case 4:
                PlaybackController playbackController2 = splitScreenController.mainPlayer;
                Handler handler = splitScreenController.handler;
                PlayerTask5 playerTask5 = splitScreenController.syncRunnable;
                // Removing any queued copy first keeps a single pending check. It is re-queued for
                // 1 s only while a secondary pane exists and dual mode is active.
                handler.removeCallbacks(playerTask5);
                if (splitScreenController.hasSecondaryPane() && splitScreenController.dualActive) {
                    handler.postDelayed(playerTask5, 1000L);
                }
                PlayerOverlay playerOverlay2 = splitScreenController.pane;
                if (playerOverlay2 != null) {
                    // 每秒比较 (pane.media, 主播放器频道) 与累计丢帧数：连续 3 次增量 ≥5 时进入降级状态，
                    // 之后连续 idleTimeout/1000 次无新增则恢复；每次降级后等待时间加倍，上限 240 秒。
                    int max = Math.max(0, playbackController2.getDroppedFrames());
                    PlaybackCallback playbackCallback2 = playerOverlay2.media;
                    ObjectPair objectPair = new ObjectPair(playbackCallback2, playbackController2.getChannel());
                    // The total adds the main player's dropped frames to the pane media's count,
                    // each clamped at 0.
                    int max2 = Math.max(0, playbackCallback2 != null ? playbackCallback2.getMode2() : 0) + max;
                    // Counting continues only when all of these hold: the time is past
                    // controlsHideTime, the media and channel match the last sample, the baseline
                    // is non-negative, and the total has not fallen below it. Otherwise the sample
                    // becomes the new baseline and all counters reset.
                    if (SystemClock.uptimeMillis() >= splitScreenController.controlsHideTime && objectPair.equals(splitScreenController.surfaceState) && splitScreenController.tapPaneIndex >= 0 && max2 >= splitScreenController.tapPaneIndex) {
                        int i10 = max2 - splitScreenController.tapPaneIndex;
                        splitScreenController.tapPaneIndex = max2;
                        splitScreenController.hideCounter = i10 >= 5 ? splitScreenController.hideCounter + 1 : 0;
                        if (splitScreenController.enabled) {
                            splitScreenController.pendingRequest = i10 == 0 ? splitScreenController.pendingRequest + 1 : 0;
                            // Example: with idleTimeout 30000, 30 consecutive ticks without new
                            // drops leave the degraded state.
                            if (splitScreenController.pendingRequest >= splitScreenController.idleTimeout / 1000) {
                                splitScreenController.enabled = false;
                                splitScreenController.pendingRequest = 0;
                                splitScreenController.refreshAudioState();
                                return;
                            }
                            return;
                        }
                        if (splitScreenController.hideCounter >= 3) {
                            splitScreenController.enabled = true;
                            splitScreenController.refreshAudioState();
                            splitScreenController.pendingRequest = 0;
                            // Example: a 60000 timeout becomes 120000, then 240000, where it
                            // stays.
                            splitScreenController.idleTimeout = Math.min(splitScreenController.idleTimeout * 2, 240000L);
                            return;
                        }
                        return;
                    }
                    splitScreenController.surfaceState = objectPair;
                    splitScreenController.tapPaneIndex = max2;
                    splitScreenController.hideCounter = 0;
                    splitScreenController.pendingRequest = 0;
                    return;
                }
                return;
            case 5:
                splitScreenController.hideControls(true);
                return;
            default:
                splitScreenController.hideNameBar(true);
                return;
        }
    }
}
