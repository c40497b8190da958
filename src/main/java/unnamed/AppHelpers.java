package unnamed;

import android.content.Context;

/**
 * The application context under the name some callers use.
 */
public final class AppHelpers {
    private AppHelpers() {
    }

    public static Context appContext() {
        return MediaUtil.getAppContext();
    }

    /** The channels a hide of this channel takes: every line of it. */
    public static java.util.List matchingChannels(Channel2 channel) {
        return ChannelStore.findSimilarChannels(channel);
    }
}
