package unnamed;

/**
 * Makes the track candidates of one group for a renderer, given how well it supports each track.
 */
public interface TrackCandidateFactory {
    ImmutableArrayList createCandidates(int rendererIndex, TrackGroup group, int[] formatSupport);
}
