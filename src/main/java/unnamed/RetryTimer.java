/*
 * Tracks how long one playback suppression reason has lasted on a ComponentHub's player. On the
 * first sighting it schedules a delayed message, and on later calls it reports a PlaybackFailure
 * once the same reason has lasted 600000 ms. The other constructors fill the same fields from a
 * track or an AtomicInteger, but checkTimeout requires a ComponentHub owner because it casts to
 * one.
 */
package unnamed;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

public final class RetryTimer {
    public long lastTime;
    /**
     * In checkTimeout this holds the suppression reason being timed, not a retry count.
     */
    public int retryCount;
    public boolean active;
    public final Object owner;

    public RetryTimer(ComponentHub componentHub) {
        owner = componentHub;
    }

    public RetryTimer(Track2 track2, long j, int i) {
        owner = track2;
        lastTime = j;
        retryCount = i;
        // Active only when the track is a TimedFormat whose flagged field is set.
        active = track2 instanceof TimedFormat && ((TimedFormat) track2).flagged;
    }

    public RetryTimer(int i, long j) {
        owner = new AtomicInteger(2);
        lastTime = j;
        retryCount = i;
        active = true;
    }

    public void checkTimeout() {
        ComponentHub componentHub = (ComponentHub) owner;
        HandlerMessenger handlerMessenger = componentHub.flow;
        SourceConfig sourceConfig = componentHub.host;
        sourceConfig.verifyApplicationThread();
        int i = sourceConfig.playbackInfo.playbackSuppressionReason;
        // Tracking needs a prepared player in a state other than 1 or 4 and a suppression reason
        // other than 0 or 1. Anything else stops tracking.
        if (sourceConfig.isPrepared() && sourceConfig.getState() != 1 && sourceConfig.getState() != 4 && i != 0 && i != 1) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // For example, reason 3 first seen at 1000 ms sets the start time. A call with the
            // same reason at 601000 ms has 600000 ms elapsed, so it reports.
            if (active && retryCount == i) {
                // Report a timeout once the same status has lasted ten minutes
                if (elapsedRealtime - lastTime >= 600000L) {
                    SourceConfig errorReporter = componentHub.host;
                    TimeoutFailure timeout = new TimeoutFailure(4, 600000);
                    errorReporter.reportError(new PlaybackFailure(2, 1003, timeout));
                }
                return;
            }
            // A new or changed reason restarts the timer from now and replaces any pending message
            // 4 with a fresh delayed one.
            this.active = true;
            lastTime = elapsedRealtime;
            retryCount = i;
            handlerMessenger.removeMessages(4);
            handlerMessenger.handler.sendEmptyMessageDelayed(4, 600000L);
            return;
        }
        // The pending message is only removed if tracking was active, but active is cleared either
        // way.
        if (active) {
            handlerMessenger.removeMessages(4);
        }
        this.active = false;
    }
}
