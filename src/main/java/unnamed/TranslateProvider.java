package unnamed;

/**
 * The subtitle translation services, in the order TranslationProvider lists them; id is the key
 * the translation cache is kept under.
 */
public enum TranslateProvider {
    OPENAI("openai"),
    DEEPL("deepl"),
    MICROSOFT("microsoft"),
    MTRANSERVER("mtranserver");

    public final String id;

    TranslateProvider(String id) {
        this.id = id;
    }
}
