package unnamed;

import java.util.Set;

/** The app's update actions under the names the buttons use. */
public final class AppEvents {

    private AppEvents() {
    }

    /** Updates every updatable profile. */
    public static void refresh() {
        AppState.refreshAllProfiles();
    }

    /** Starts a programme guide update; the mask's bits are those of playDefaultChannelDefaults. */
    public static void post(int mask, Set urls) {
        AppState.playDefaultChannelDefaults(mask, urls);
    }
}
