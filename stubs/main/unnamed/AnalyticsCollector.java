// Stand-in for the media engine's player core (see SourceConfig): real player state and events, no
// loading, decoding or rendering.
package unnamed;

/**
 * Stand-in for the media engine's analytics collector: it listens to the player and passes its
 * errors and video sizes on to the analytics listeners in f, on the player's thread (h), and keeps
 * the bandwidth meter's last sample.
 */
public final class AnalyticsCollector implements ExoPlayerListener {
    public final PlayerListenerSet f;
    public final HandlerWrapper h;
    public boolean released;
    public int lastSampleElapsedMs;
    public long lastSampleBytes;
    public long lastBitrateEstimate;

    public AnalyticsCollector(HandlerWrapper handler) {
        this.h = handler;
        this.f = new PlayerListenerSet(handler.a.getLooper().getThread());
    }

    @Override
    public final void onPlayerError(PlayerException error) {
        if (error != null) {
            f.e(10, listener -> ((StreamListener) listener).onFormat(error));
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        f.e(25, listener -> ((StreamListener) listener).onEvent(videoSize));
    }

    /** The last bandwidth sample of the meter: time and bytes measured, and the new estimate. */
    public final void onBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate) {
        lastSampleElapsedMs = elapsedMs;
        lastSampleBytes = bytesTransferred;
        lastBitrateEstimate = bitrateEstimate;
    }

    /** Drops every analytics listener; nothing is passed on afterwards. */
    public final void release() {
        released = true;
        f.d();
    }
}
