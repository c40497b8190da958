package unnamed;

/**
 * MIME type names.
 */
public final class MimeTypes {
    private MimeTypes() {
    }

    /**
     * The usual name for a MIME type that has several (audio/x-flac is audio/flac, audio/mp3 is
     * audio/mpeg, audio/x-wav is audio/wav); any other type, and null, are returned as they are.
     */
    public static String normalizeMimeType(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        switch (mimeType) {
            case "audio/x-flac":
                return "audio/flac";
            case "audio/mp3":
                return "audio/mpeg";
            case "audio/x-wav":
                return "audio/wav";
            default:
                return mimeType;
        }
    }
}
