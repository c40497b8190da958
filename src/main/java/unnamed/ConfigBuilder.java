package unnamed;

import android.content.Context;

/**
 * Collects what an audio track output provider is built from: the context, the capabilities to
 * assume when there is no context (clock), the offload support and the track factory.
 */
public final class ConfigBuilder {
    public final Object context;
    public PlayerClock clock;
    public Object renderersFactory;
    public AudioTrackFactory bandwidthMeter;

    public ConfigBuilder(Context context) {
        this.context = context;
    }
}
