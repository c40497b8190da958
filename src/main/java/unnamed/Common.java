package unnamed;

import android.net.Uri;

import java.util.Locale;

/**
 * What a picked entry of the file browser stands for: a link to a list to subscribe to, rather
 * than a file on the device.
 */
public final class Common {
    private Common() {
    }

    /** Whether the entry is an http or https link. */
    public static boolean isSubscription(String path) {
        String lower = path.trim().toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** The link, trimmed, or null when it names no host. */
    public static String subscriptionUrl(String path) {
        String url = path.trim();
        String host = Uri.parse(url).getHost();
        return host == null || host.length() == 0 ? null : url;
    }
}
