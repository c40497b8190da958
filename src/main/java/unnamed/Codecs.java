package unnamed;

/**
 * Whether the audio-video mix may be used: it is a Pro feature, so the licence decides.
 */
public final class Codecs {
    private Codecs() {
    }

    public static boolean isSupported() {
        return LicenseManager.isPro();
    }
}
