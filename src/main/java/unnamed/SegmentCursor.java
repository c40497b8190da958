package unnamed;

/**
 * Walks the segments of one track that follow the segment being played.
 */
public interface SegmentCursor {
}
