package unnamed;

/**
 * Subtitle translation settings with the credentials of every provider kept apart: the OpenAI
 * compatible endpoint's URL, key and model (provider 0), and the keys of providers 1 to 3.
 */
public final class TranslateConfig {
    public final TranslateProvider provider;
    public final SubtitleTargetLanguage targetLanguage;
    public final String provider0Url;
    public final String provider0Key;
    public final String provider0Model;
    public final String provider1Key;
    public final String provider2Key;
    public final String provider3Key;

    public TranslateConfig(TranslateProvider provider, SubtitleTargetLanguage targetLanguage, String provider0Url, String provider0Key, String provider0Model, String provider1Key, String provider2Key, String provider3Key) {
        this.provider = provider;
        this.targetLanguage = targetLanguage;
        this.provider0Url = provider0Url;
        this.provider0Key = provider0Key;
        this.provider0Model = provider0Model;
        this.provider1Key = provider1Key;
        this.provider2Key = provider2Key;
        this.provider3Key = provider3Key;
    }
}
