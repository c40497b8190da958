package unnamed;

/**
 * MIME type tests of the media engine.
 */
public final class MimeTypeChecks {

    private MimeTypeChecks() {
    }

    /** Whether the MIME type is a video type ("video/..."). */
    public static boolean l(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
