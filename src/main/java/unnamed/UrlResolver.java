package unnamed;

import java.util.Locale;

/** Which channel addresses are portal locators, turned into a stream address by the portal first. */
public final class UrlResolver {
    private UrlResolver() {
    }

    /**
     * True for a portal command ("ffmpeg http://…", "auto /media/…": a prefix and a space) and for
     * any other address whose scheme no player opens (not one of StreamRules.streamProtocols);
     * false for an empty address.
     */
    public static boolean needsResolve(String url) {
        String address = url.trim();
        if (address.length() == 0) {
            return false;
        }
        if (address.indexOf(' ') >= 0) {
            return true;
        }
        String scheme = StringUtils.substringBefore(address, ':', "").toLowerCase(Locale.ROOT);
        return !StreamRules.streamProtocols.contains(scheme);
    }
}
