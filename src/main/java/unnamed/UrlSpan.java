package unnamed;

/**
 * Marks text spoken by a voice, by the voice's name (url).
 */
public final class UrlSpan {
    public static final String KEY_URL = "0";

    public final String url;

    public UrlSpan(String url) {
        this.url = url;
    }
}
