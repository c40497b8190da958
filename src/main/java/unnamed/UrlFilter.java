package unnamed;

import android.net.Uri;

/** The image hosts that are never asked, kept in a HostBlockList. */
public final class UrlFilter {
    public static final HostBlockList hosts = new HostBlockList();

    private UrlFilter() {
    }

    /** True when the URL's host, normalised, is in the block list. */
    public static boolean isBlocked(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null || hosts.blockedHosts.isEmpty()) return false;
        String normalized = HostBlockList.normalizeHost(host);
        return normalized != null && hosts.blockedHosts.contains(normalized);
    }
}
