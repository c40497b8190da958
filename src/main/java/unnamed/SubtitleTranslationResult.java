/*
 * Immutable value pairing translated subtitle text with flags for a cache hit and a same-language
 * skip. Equality and hashing cover all three fields.
 */
package unnamed;

public final class SubtitleTranslationResult {
    public final String translatedText;
    public final boolean fromCache; public final boolean skippedSameLanguage;

    /**
     * The parameter order is text, skippedSameLanguage, fromCache, which differs from the field
     * declaration order, so positional calls must follow it.
     */
    public SubtitleTranslationResult(String translatedText, boolean skippedSameLanguage, boolean fromCache) {
        this.translatedText = translatedText; this.skippedSameLanguage = skippedSameLanguage; this.fromCache = fromCache;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SubtitleTranslationResult)) return false;
        SubtitleTranslationResult that = (SubtitleTranslationResult) o;
        return EqualityUtils.equal(translatedText, that.translatedText) && skippedSameLanguage == that.skippedSameLanguage && fromCache == that.fromCache;
    }

    @Override
    public int hashCode() {
        // The hash seeds from the text's hash and folds in each flag with multiplier 31, matching
        // the fields compared in equals.
        int result = translatedText.hashCode();
        result = 31 * result + Boolean.hashCode(skippedSameLanguage);
        result = 31 * result + Boolean.hashCode(fromCache);
        return result;
    }

    @Override
    public String toString() {
        return "SubtitleTranslationResult(translatedText=" + translatedText + ", skippedSameLanguage=" + skippedSameLanguage + ", fromCache=" + fromCache + ')';
    }
}
