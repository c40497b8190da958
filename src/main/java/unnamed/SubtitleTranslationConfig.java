/*
 * Immutable subtitle-translation settings: the provider, display mode, target language,
 * per-provider endpoints and key, and two caption layout flags. validationError checks only the
 * fields the chosen provider uses and returns a user-facing message for the first missing one, or
 * null when the settings are complete. equals, hashCode and toString each cover all thirteen
 * fields, so two configs are equal only when every setting matches.
 */
package unnamed;

public final class SubtitleTranslationConfig {
    public final String apiKey;
    public final String deepLEndpoint;
    public final SubtitleMode displayMode;
    public final boolean translateEnabled;
    public final String microsoftRegion;
    public final String mtranEndpoint;
    public final String openAIBaseURL;
    public final String openAICustomPrompt;
    public final String openAIModel;
    public final boolean originalOnTop;
    public final TranslationProvider provider;
    public final boolean speechFollow;
    public final SubtitleTargetLanguage targetLanguage;

    /**
     * getClass throws on a null provider or target language. The other references are not checked
     * here, but equals calls equals on this config's strings, so they must be non-null for
     * comparison.
     */
    public SubtitleTranslationConfig(boolean translateEnabled, TranslationProvider provider, SubtitleMode displayMode, SubtitleTargetLanguage targetLanguage, String openAIBaseURL, String openAIModel, String openAICustomPrompt, String deepLEndpoint, String microsoftRegion, String mtranEndpoint, String apiKey, boolean originalOnTop, boolean speechFollow) {
        provider.getClass();
        targetLanguage.getClass();
        this.translateEnabled = translateEnabled;
        this.provider = provider;
        this.displayMode = displayMode;
        this.targetLanguage = targetLanguage;
        this.openAIBaseURL = openAIBaseURL;
        this.openAIModel = openAIModel;
        this.openAICustomPrompt = openAICustomPrompt;
        this.deepLEndpoint = deepLEndpoint;
        this.microsoftRegion = microsoftRegion;
        this.mtranEndpoint = mtranEndpoint;
        this.apiKey = apiKey;
        this.originalOnTop = originalOnTop;
        this.speechFollow = speechFollow;
    }

    /**
     * The check depends on the provider's ordinal. Ordinal 0 needs the trimmed OpenAI base URL,
     * then the model, then the key unless allowsEmptyKey accepts the base URL. Ordinal 1 needs the
     * key unless allowsEmptyKey accepts the trimmed DeepL endpoint. Ordinal 2 needs only the key,
     * and ordinal 3 needs the trimmed MTran endpoint. Checks run in this order, so a base URL of "
     * " trims to empty and returns the first message before the model is looked at.
     */
    public final String validationError() {
        int ordinal = this.provider.ordinal();
        String key = this.apiKey;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        // Any ordinal above 3 is passed to BundleConverter.throwUnsupported.
                        BundleConverter.throwUnsupported();
                    } else if (StringUtils.trim(this.mtranEndpoint).toString().length() == 0) {
                        return Strings.format("\u8bf7\u5148\u586b\u5199 MTranServer \u5730\u5740", new Object[0]);
                    }
                } else if (key.length() == 0) {
                    return Strings.format("\u8bf7\u5148\u586b\u5199\u5fae\u8f6f\u7ffb\u8bd1\u5bc6\u94a5", new Object[0]);
                }
            } else {
                String endpoint = StringUtils.trim(this.deepLEndpoint).toString();
                // allowsEmptyKey decides from the endpoint whether a blank key is acceptable.
                if (key.length() == 0 && !UiUtils.allowsEmptyKey(endpoint)) {
                    return Strings.format("\u8bf7\u5148\u586b\u5199 DeepL AuthKey", new Object[0]);
                }
            }
        } else {
            String baseUrl = StringUtils.trim(this.openAIBaseURL).toString();
            String model = StringUtils.trim(this.openAIModel).toString();
            if (baseUrl.length() == 0) {
                return Strings.format("\u8bf7\u5148\u586b\u5199\u63a5\u53e3\u5730\u5740", new Object[0]);
            }
            if (model.length() == 0) {
                return Strings.format("\u8bf7\u5148\u586b\u5199\u6a21\u578b\u540d\u79f0", new Object[0]);
            }
            if (key.length() == 0 && !UiUtils.allowsEmptyKey(baseUrl)) {
                return Strings.format("\u8bf7\u5148\u586b\u5199 API \u5bc6\u94a5", new Object[0]);
            }
        }
        return null;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SubtitleTranslationConfig)) {
            return false;
        }
        SubtitleTranslationConfig that = (SubtitleTranslationConfig) other;
        // provider and displayMode are compared by reference, the target language through
        // StringUtils3.areEqual, and strings by equals.
        if (this.translateEnabled != that.translateEnabled || this.provider != that.provider || this.displayMode != that.displayMode || !StringUtils3.areEqual(this.targetLanguage, that.targetLanguage) || !this.openAIBaseURL.equals(that.openAIBaseURL) || !this.openAIModel.equals(that.openAIModel) || !this.openAICustomPrompt.equals(that.openAICustomPrompt) || !this.deepLEndpoint.equals(that.deepLEndpoint) || !this.microsoftRegion.equals(that.microsoftRegion) || !this.mtranEndpoint.equals(that.mtranEndpoint) || !this.apiKey.equals(that.apiKey) || this.originalOnTop != that.originalOnTop || this.speechFollow != that.speechFollow) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with a multiplier of 31, covering the same fields
        // as equals, so equal configs hash equal. speechFollow is added last with no multiplier:
        // flipping it from true (1231) to false (1237) raises the hash by exactly 6.
        int hashCode = Boolean.hashCode(this.translateEnabled) * 31;
        return Boolean.hashCode(this.speechFollow) + ((Boolean.hashCode(this.originalOnTop) + StringHelpers.addHash(StringHelpers.addHash(StringHelpers.addHash(StringHelpers.addHash(StringHelpers.addHash(StringHelpers.addHash(StringHelpers.addHash((this.targetLanguage.hashCode() + ((this.displayMode.hashCode() + ((this.provider.hashCode() + hashCode) * 31)) * 31)) * 31, this.openAIBaseURL, 31), this.openAIModel, 31), this.openAICustomPrompt, 31), this.deepLEndpoint, 31), this.microsoftRegion, 31), this.mtranEndpoint, 31), this.apiKey, 31)) * 31);
    }

    @Override
    public final String toString() {
        // Every field is copied to a local first, then appended in the same order the constructor
        // takes them.
        boolean translateEnabled = this.translateEnabled;
        TranslationProvider provider = this.provider;
        SubtitleMode displayMode = this.displayMode;
        SubtitleTargetLanguage targetLanguage = this.targetLanguage;
        String openAIBaseURL = this.openAIBaseURL;
        String openAIModel = this.openAIModel;
        String openAICustomPrompt = this.openAICustomPrompt;
        String deepLEndpoint = this.deepLEndpoint;
        String microsoftRegion = this.microsoftRegion;
        String mtranEndpoint = this.mtranEndpoint;
        String apiKey = this.apiKey;
        boolean originalOnTop = this.originalOnTop;
        boolean speechFollow = this.speechFollow;
        StringBuilder sb = new StringBuilder("SubtitleTranslationConfig(translateEnabled=");
        sb.append(translateEnabled);
        sb.append(", provider=");
        sb.append(provider);
        sb.append(", displayMode=");
        sb.append(displayMode);
        sb.append(", targetLanguage=");
        sb.append(targetLanguage);
        sb.append(", openAIBaseURL=");
        sb.append(openAIBaseURL);
        sb.append(", openAIModel=");
        sb.append(openAIModel);
        sb.append(", openAICustomPrompt=");
        sb.append(openAICustomPrompt);
        sb.append(", deepLEndpoint=");
        sb.append(deepLEndpoint);
        sb.append(", microsoftRegion=");
        sb.append(microsoftRegion);
        sb.append(", mtranEndpoint=");
        sb.append(mtranEndpoint);
        sb.append(", apiKey=");
        sb.append(apiKey);
        sb.append(", originalOnTop=");
        sb.append(originalOnTop);
        sb.append(", speechFollow=");
        sb.append(speechFollow);
        sb.append(")");
        return sb.toString();
    }
}
