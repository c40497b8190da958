package unnamed;

/** The starting translation profile of each service, and the address check CodecFactory makes. */
public final class TranslateDefaults {
    private TranslateDefaults() {
    }

    public static TranslateProfile forProvider(TranslationProvider provider) {
        return CodecFactory.createModelConfig(provider);
    }

    public static boolean isDifferentHost(String baseUrl, String apiUrl) {
        return CodecFactory.isDifferentHost(baseUrl, apiUrl);
    }
}
