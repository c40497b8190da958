package unnamed;

/** MimeTypeUtil under the name some callers use. */
public final class MimeTypeUtils {
    private MimeTypeUtils() {
    }

    public static boolean isVideo(String mimeType) {
        return MimeTypeUtil.isVideo(mimeType);
    }
}
