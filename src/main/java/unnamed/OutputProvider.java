package unnamed;

import android.content.Context;

/**
 * Provides the AudioTrack outputs of an audio output, as its builder configured it.
 */
public final class OutputProvider {
    public final Context context;
    public final PlayerClock capabilities;
    public final OffloadSupport offloadSupport;
    public final AudioTrackFactory trackFactory;

    public OutputProvider(ConfigBuilder config) {
        this.context = (Context) config.context;
        this.capabilities = config.clock;
        this.offloadSupport = (OffloadSupport) config.renderersFactory;
        this.trackFactory = config.bandwidthMeter;
    }
}
