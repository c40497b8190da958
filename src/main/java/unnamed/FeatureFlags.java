package unnamed;

/** A flag is on when its log tag is loggable at DEBUG, as DebugLog2.isLoggable tells. */
public final class FeatureFlags extends DebugLog2 {

    private FeatureFlags() {
    }

    public static boolean flag(String tag) {
        return isLoggable(tag);
    }
}
