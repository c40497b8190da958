package unnamed;

import java.net.HttpURLConnection;

/**
 * DigestAuth under the names the channel store uses.
 */
public final class AuthCache extends DigestAuth {
    public static String authorizationFor(String url) {
        return buildAuthorizationHeader(url);
    }

    public static boolean handleChallenge(String url, HttpURLConnection connection) {
        return authenticateFromResponse(url, connection);
    }
}
