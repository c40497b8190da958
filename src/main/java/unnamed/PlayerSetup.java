package unnamed;

/** Prepares a new player for its channel: CodecFactory's helpers under the names some callers use. */
public final class PlayerSetup {
    private PlayerSetup() {
    }

    /** CodecFactory.applyRequestOptions. */
    public static void applyChannel(PlaybackCallback player, Channel2 channel) {
        CodecFactory.applyRequestOptions(player, channel);
    }

    /** CodecFactory.isPlainHttpUrl: an http(s) URL that is no DASH/Smooth manifest and has no DRM. */
    public static boolean isHttpStream(Channel2 channel) {
        return CodecFactory.isPlainHttpUrl(channel);
    }
}
