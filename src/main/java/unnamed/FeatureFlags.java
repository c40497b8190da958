package unnamed;

/** A flag is on when its log tag is loggable at DEBUG, as DebugTagFlags.isLoggable tells. */
public final class FeatureFlags extends DebugTagFlags {

    private FeatureFlags() {
    }

    public static boolean flag(String tag) {
        return isLoggable(tag);
    }
}
