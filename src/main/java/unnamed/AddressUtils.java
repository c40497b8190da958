package unnamed;

/**
 * The address line of the playback info under the name InfoPanelView calls it by: the same as
 * MediaUrlUtils.describeHost.
 */
public final class AddressUtils {
    private AddressUtils() {
    }

    /** The host part of a URL (and a udp/rtp address), or null when the URL has none. */
    public static String describeHost(String url) {
        return MediaUrlUtils.describeHost(url);
    }
}
