package unnamed;

/**
 * The codec look-ups of CodecQueries, under the name some callers use.
 */
public final class CodecSelector {
    private CodecSelector() {
    }

    /** The first non-secure hardware decoder of the type that fits the size, else any, else null. */
    public static String findCodecNameForSize(int width, String mimeType, int height) {
        return CodecQueries.findCodecNameForSize(width, mimeType, height);
    }
}
