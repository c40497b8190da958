package unnamed;

import android.net.Uri;

import java.util.Map;

/** The user names and passwords that profiles' URLs carry, by host. */
public final class UrlCredentials {
    /** Host -> "user:password", as the profiles' URLs give them. */
    public static Map credentials = EmptyMaps.INSTANCE;

    /** The host of a URL and the credentials it carries (null when it carries none); null for no host. */
    public static Tuple parse(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null || host.length() == 0) {
            return null;
        }
        return new Tuple(host, uri.getUserInfo());
    }
}
