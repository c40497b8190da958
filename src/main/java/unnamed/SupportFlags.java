package unnamed;

/**
 * Reads a renderer's format support flags.
 */
public final class SupportFlags {
    private SupportFlags() {
    }

    /** Whether the support flags say the format is handled (or exceeds the capabilities, when allowed). */
    public static boolean isSupported(int formatSupport, boolean allowExceedsCapabilities) {
        return TrackRenderer.n(formatSupport, allowExceedsCapabilities);
    }
}
