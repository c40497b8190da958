package unnamed;

/**
 * What TypeSetBuilder.decorate asks of its keys: whether a format's subtitles are parsed while
 * extracting, and the stereo mode the parsed track takes.
 */
public interface SubtitleFormatMatcher {
    boolean matches(Format format);

    int stereoModeFor(Format format);
}
