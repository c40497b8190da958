package unnamed;

/**
 * MIME helpers under the name some callers use.
 */
public final class MimeUtil {
    private MimeUtil() {
    }

    /** The other MIME type a decoder may take the format under: DecoderUtil.getSupplementalMime. */
    public static String mimeOf(Format format) {
        return DecoderUtil.getSupplementalMime(format);
    }
}
