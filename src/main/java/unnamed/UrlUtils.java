package unnamed;

import java.util.Locale;

/** Service addresses as the settings store and compare them. */
public final class UrlUtils {
    private UrlUtils() {
    }

    /**
     * The address trimmed, with "https://" put before it when it names no http or https scheme and
     * without trailing slashes; null for a blank one.
     */
    public static String normalize(String url) {
        if (url == null) return null;
        String text = url.trim();
        if (text.length() == 0) return null;
        String lower = text.toLowerCase(Locale.US);
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) text = "https://" + text;
        while (text.endsWith("/")) text = text.substring(0, text.length() - 1);
        return text;
    }
}
