package unnamed;

import java.util.Set;

/** PlaybackController's stream rules under the name some callers use. */
public final class StreamRules {

    /** Addresses of manifests ExoPlayer plays (DASH, Smooth Streaming). */
    public static final Regex manifestPattern = PlaybackController.manifestPattern;

    /** The URL schemes the player can open. */
    public static final Set streamProtocols = PlaybackController.streamProtocols;

    private StreamRules() {
    }
}
