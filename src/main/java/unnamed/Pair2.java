package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel's drm text and the builder checks of the player.
 */
public final class Pair2 {
    private Pair2() {
    }

    /**
     * Splits a channel's drm text, "licenseUrl|Name=value&Name2=value2", into the license URL and
     * its request headers (a list of ObjectPair). Text before '|' that is not an http(s) URL (a
     * ClearKey "kid:key" list) gives an empty URL; a header without '=' is skipped.
     */
    public static ObjectPair parse(String drm) {
        int bar = drm.indexOf('|');
        String url = (bar < 0 ? drm : drm.substring(0, bar)).trim();
        if (!StringUtils2.startsWith(url, "http://", true) && !StringUtils2.startsWith(url, "https://", true)) {
            url = "";
        }
        ArrayList headers = new ArrayList();
        if (bar >= 0) {
            for (String part : drm.substring(bar + 1).split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    headers.add(new ObjectPair(part.substring(0, eq).trim(), part.substring(eq + 1).trim()));
                }
            }
        }
        return new ObjectPair(url, headers);
    }

    /** Throws IllegalStateException when the state does not hold. */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
