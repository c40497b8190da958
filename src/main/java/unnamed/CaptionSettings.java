package unnamed;

/** The caption settings the player menu reads. */
public final class CaptionSettings {
    private CaptionSettings() {
    }

    /** Bilingual or translated only ("subtitleDisplayMode"). */
    public static SubtitleMode displayMode() {
        return AppSettings.getSubtitleDisplayMode();
    }
}
