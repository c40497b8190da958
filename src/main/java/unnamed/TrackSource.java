package unnamed;

/**
 * Builds a SubtitleParser from a Format entry; accepts and rank are also queried per entry.
 */
public interface TrackSource
{
 public static final CodecFactory NONE = new CodecFactory(12);
 SubtitleParser create(final Format componentEntry);
 boolean accepts(final Format componentEntry);
 int rank(final Format componentEntry);
}
