package unnamed;

/** The caption settings the player menu reads. */
public final class CaptionSettings {
    private CaptionSettings() {
    }

    /** What the captions show: the translation's target language, or the original text. */
    public static String sourceLabel() {
        return AppSettings.getTargetLanguageLabel();
    }

    /** Bilingual or translated only ("subtitleDisplayMode"). */
    public static SubtitleMode displayMode() {
        return AppSettings.getSubtitleDisplayMode();
    }
}
