package unnamed;

/**
 * A dynamic link is a portal (Stalker) address whose playing URL is created anew for each play.
 */
public final class LinkUtils {

    private LinkUtils() {
    }

    public static boolean isDynamicLink(String url) {
        return StalkerRequests.isStalkerUrl(url);
    }
}
