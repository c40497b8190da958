package unnamed;

/**
 * Where playback stands when a loader is asked to continue loading: the playback position in
 * microseconds, the playback speed and when playback last rebuffered (elapsed realtime,
 * -9223372036854775807 when it has not).
 */
public final class AdvanceTarget {
    public final long positionUs;
    public final float playbackSpeed;
    public final long lastRebufferRealtimeMs;

    public AdvanceTarget(long positionUs, float playbackSpeed, long lastRebufferRealtimeMs) {
        this.positionUs = positionUs;
        this.playbackSpeed = playbackSpeed;
        this.lastRebufferRealtimeMs = lastRebufferRealtimeMs;
    }
}
