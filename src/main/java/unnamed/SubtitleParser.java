package unnamed;

/**
 * A subtitle parser, as a TrackSource makes one for a format it accepts. The sources here accept
 * no format, so none is ever made and nothing is asked of it.
 */
public interface SubtitleParser {
}
