package unnamed;

import android.os.SystemClock;

/**
 * Watches the player for one way of being stuck and reports it once it has lasted timeoutMs:
 * kind 1, buffering while it should play with nothing more buffered; kind 2, playing with the
 * position not moving; kind 3, playing on past the end of a known duration. Each check either
 * keeps the watch going (and reports when the time is up), starts it anew with message kind due
 * after timeoutMs, or disarms it.
 */
public final class LifecycleHelper {
    public final ComponentHub hub;
    public final int kind;
    public final int timeoutMs;
    public boolean active;
    /** When watching began. */
    public long since;
    /** The buffered position (kind 1) or position (kind 2) being watched. */
    public long watched;

    public LifecycleHelper(ComponentHub hub, int timeoutMs) {
        this(hub, 2, timeoutMs);
    }

    public LifecycleHelper(ComponentHub hub, int kind, int timeoutMs) {
        this.hub = hub;
        this.kind = kind;
        this.timeoutMs = timeoutMs;
    }

    public void checkTimeout() {
        SourceConfig player = hub.host;
        PlaybackInfo info = player.playbackInfo;
        HandlerMessenger flow = hub.flow;
        boolean stuck;
        long value;
        if (kind == 1) {
            stuck = info.playbackState == 2 && info.playWhenReady && info.playbackSuppressionReason == 0;
            value = info.bufferedPositionUs;
        } else if (kind == 2) {
            stuck = info.isPlaying();
            value = player.getCurrentPosition();
        } else {
            long durationMs = player.getDurationMs();
            stuck = info.isPlaying() && durationMs != -9223372036854775807L && player.getCurrentPosition() >= durationMs;
            value = 0L;
        }
        if (stuck) {
            long now = SystemClock.elapsedRealtime();
            if (active && watched == value) {
                if (now - since >= timeoutMs) {
                    player.reportError(new PlayerException(2, 1003, new TimeoutFailure(kind, timeoutMs)));
                }
                return;
            }
            active = true;
            since = now;
            watched = value;
            flow.removeMessages(kind);
            flow.handler.sendEmptyMessageDelayed(kind, timeoutMs);
            return;
        }
        if (active) {
            flow.removeMessages(kind);
        }
        active = false;
    }
}
