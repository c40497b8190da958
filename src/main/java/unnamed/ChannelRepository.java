package unnamed;

import java.util.List;

/** The channel lists as the player sees them. */
public final class ChannelRepository {
    private ChannelRepository() {
    }

    /** The lines (sources) of a channel: AppState.findSimilarChannels. */
    public static List sourcesOf(Channel2 channel) {
        return AppState.findSimilarChannels(channel);
    }
}
