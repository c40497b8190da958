package unnamed;

/**
 * Makes the candidates of one renderer from its track groups: one per track, given the
 * renderer's index and the support flags of each track.
 */
public interface SegmentListFactory {
    ImmutableArrayList buildSegments(int rendererIndex, TrackGroup trackGroups, int[] supportFlags);
}
