package unnamed;

import android.content.Context;

/** Builds the player for a channel: CodecFactory's builders under the names some callers use. */
public final class PlayerFactory {
    private PlayerFactory() {
    }

    /** CodecFactory.buildSource: null when the channel's scheme is not a stream protocol. */
    public static PlaybackCallback createLive(Context context, Channel2 channel, boolean catchup, long startPositionMs) {
        return CodecFactory.buildSource(context, channel, catchup, startPositionMs);
    }

    /** CodecFactory.applyRequestOptions: the channel's speed code and stored message. */
    public static void attachSource(PlaybackCallback player, Channel2 channel) {
        CodecFactory.applyRequestOptions(player, channel);
    }

    /** CodecFactory.createSource: starts at position 0. */
    public static PlaybackCallback createReplay(Context context, Channel2 channel, int flags) {
        return CodecFactory.createSource(context, channel, flags);
    }
}
