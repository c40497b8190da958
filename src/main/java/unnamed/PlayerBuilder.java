package unnamed;

import android.content.Context;

/**
 * What a PlayerImpl is built from. config must be set before the player is built; a
 * releaseTimeoutMs left at -9223372036854775807 (unset) stays unset in the player.
 */
public final class PlayerBuilder {
    public final Context context;
    public TrackSelectionSettings config;
    public boolean handleAudioFocus;
    public HandlerFactory clockSource;
    public long releaseTimeoutMs = -9223372036854775807L;
    public RateEstimator sinkFactory;
    public RenderContext sinkProvider;

    public PlayerBuilder(Context context) {
        this.context = context;
    }
}
