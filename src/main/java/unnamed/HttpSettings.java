package unnamed;

/**
 * The HTTP settings the player reads: the default User-Agent and the request rule of a URL, both
 * kept by HeaderRules.
 */
public final class HttpSettings {

    private HttpSettings() {
    }

    public static String defaultUserAgent() {
        return HeaderRules.getCachedText();
    }

    /** The rule for the URL's host, or null when none applies. */
    public static AuthInfo ruleFor(String url) {
        return HeaderRules.findRule(url);
    }
}
