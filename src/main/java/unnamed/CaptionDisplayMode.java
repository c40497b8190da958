package unnamed;

/** The caption display modes of the settings ("subtitleDisplayMode"). */
public final class CaptionDisplayMode {
    public static final SubtitleMode BILINGUAL = SubtitleMode.BILINGUAL;
}
