package unnamed;

/**
 * A speech language looked up by its tag (NetworkUtils.findByTag, which falls back to the first
 * language); displayName is the text key of its name.
 */
public final class Languages {
    public final String code;
    public final String displayName;

    private Languages(SpeechSourceLang language) {
        this.code = language.code;
        this.displayName = language.labelKey;
    }

    public static Languages find(String code) {
        return new Languages(NetworkUtils.findByTag(code));
    }
}
