package unnamed;

/**
 * What a metadata decoder gives for one sample (see AppHelper.decodeFrame): TrackEntries.
 */
public interface VorbisCommentList extends Metadata {
}
