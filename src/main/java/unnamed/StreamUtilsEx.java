package unnamed;

/**
 * The licence check of the subtitle settings under the name they call it by.
 */
public final class StreamUtilsEx {
    private StreamUtilsEx() {
    }

    /** Subtitles may be turned on: the licence is Pro (LicenseManager.isPro). */
    public static boolean getLoadErrorMessage() {
        return LicenseManager.isPro();
    }
}
