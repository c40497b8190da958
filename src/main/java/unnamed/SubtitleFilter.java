package unnamed;

/**
 * LanguageUtils's subtitle test under the name the pre-translation queue uses.
 */
public final class SubtitleFilter {
    private SubtitleFilter() {
    }

    /** The same as LanguageUtils.isUndetectable: a line with nothing to detect a language in. */
    public static boolean isUndetectable(String value) {
        return LanguageUtils.isUndetectable(value);
    }
}
