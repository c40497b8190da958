package unnamed;

/** The per-host request rules of HeaderRules, as the channel store asks for them. */
public final class RequestRules {
    public static final RequestRules INSTANCE = new RequestRules();

    /** The user agent, referer and headers the rules give the URL's host, or null. */
    public final AuthInfo ruleFor(String url) {
        return HeaderRules.findRule(url);
    }

    public static String defaultUserAgent() {
        return HeaderRules.getCachedText();
    }
}
