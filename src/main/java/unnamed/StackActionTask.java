/*
 * Applies one of six window-stack commands to a MultiViewManager, chosen by the action code, and
 * returns Unit. Codes 0 to 2 set or clear savedSlot and report visibility. Code 3 toggles
 * enlargement of the focused window, and code 4 releases everything and reports the focused
 * window's channel. Any other code removes the focused window and settles focus again.
 */
package unnamed;

import android.os.Handler;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class StackActionTask implements Task2 {
    public final int action;
    public final MultiViewManager host;

    public StackActionTask(MultiViewManager host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final Object invoke() {
        int action = this.action;
        MultiViewManager host = this.host;

        switch (action) {
            case 0: {
                host.savedSlot = -1;
                host.listener.notifyVisibilityChanged(false);
                return Unit.INSTANCE;
            }

            case 1: {
                host.savedSlot = -1;
                host.listener.notifyVisibilityChanged(true);
                return Unit.INSTANCE;
            }

            case 2: {
                // Remembers the focused index, unlike codes 0 and 1, which reset savedSlot to -1.
                host.savedSlot = host.focusIndex;
                host.listener.notifyVisibilityChanged(false);
                return Unit.INSTANCE;
            }

            case 3: {
                int fullscreen = host.enlargedIndex;
                int focused = host.focusIndex;
                // Toggles enlargement: enlarged 2 with focus 2 becomes -1, while enlarged -1 with
                // focus 1 becomes 1.
                host.enlargedIndex = fullscreen != focused ? focused : -1;
                host.listener.notifyLayoutChanged();
                return Unit.INSTANCE;
            }

            case 4: {
                ArrayList windows = host.windowList;
                // Windows are addressed as focusIndex - 1, so focus 1 is the first window. The
                // channel is read before releaseAll and reported only if such a window existed.
                PlaybackOverlay window = (PlaybackOverlay) ListUtils.getOrNull(host.focusIndex - 1, windows);

                Channel2 channel = window != null
                        ? window.channel : null;

                host.releaseAll();
                if (channel != null) {
                    host.listener.notifyChannelChanged(channel);
                }

                return Unit.INSTANCE;
            }

            default: {
                ViewGroup container;
                ArrayList playbackOverlays;
                PlaybackOverlay playbackOverlay;
                int n = host.focusIndex;
                ChannelSort onZoomChanged = host.listener;
                container = host.container;
                playbackOverlays = host.windowList;

                // Focus 0 removes the first window and reports its channel; with no windows at
                // all, everything is released and nothing else runs.
                if (n == 0) {
                    playbackOverlay = (PlaybackOverlay) ListUtils.firstOrNull(playbackOverlays);
                    if (playbackOverlay == null) {
                        host.releaseAll();
                        return Unit.INSTANCE;
                    }

                    host.releaseWindow(playbackOverlay, false, false);
                    container.removeView(playbackOverlay.container);
                    playbackOverlays.remove(0);
                    onZoomChanged.notifyChannelChanged(playbackOverlay.channel);
                } else {
                    playbackOverlay = (PlaybackOverlay) ListUtils.getOrNull(n - 1, playbackOverlays);
                    if (playbackOverlay == null) {
                        return Unit.INSTANCE;
                    }

                    host.releaseWindow(playbackOverlay, false, false);
                    container.removeView(playbackOverlay.container);
                    playbackOverlays.remove(n - 1).getClass();
                }

                // Once the last window is gone, the engine thread is released and background mode
                // is turned off.
                if (playbackOverlays.isEmpty()) {
                    EngineWatchdog.releaseThread();
                    PreviewManager.setBackground(false);
                }

                host.enlargedIndex = -1;
                // Clamps focus to the new count: focus 3 with three windows becomes 2 after index
                // 2 is removed.
                host.focusIndex = Math.min(host.focusIndex, playbackOverlays.size());
                onZoomChanged.notifyLayoutChanged();
                Handler handler = host.handler;
                SyncRunnable delayTask = host.focusSettleTask;
                // Removing the pending settle task before reposting keeps a single one queued,
                // firing 300 ms after the latest removal.
                handler.removeCallbacks(delayTask);
                handler.postDelayed(delayTask, 300L);
                host.applyFocus();
                host.loadNextWindow();

                return Unit.INSTANCE;
            }
        }
    }
}
