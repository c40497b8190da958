package unnamed;

/**
 * MimeTypes.normalizeMimeType under the name some callers use.
 */
public final class TypeNormalizer {

    private TypeNormalizer() {
    }

    public static String normalize(String mimeType) {
        return MimeTypes.normalizeMimeType(mimeType);
    }
}
