package unnamed;

/** Service addresses put in one form before they are compared: UrlUtils.normalize. */
public final class UrlNormalizer {
    private UrlNormalizer() {
    }

    public static String normalize(String url) {
        return UrlUtils.normalize(url);
    }
}
