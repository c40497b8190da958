package unnamed;

/**
 * Makes the track selections of one group for a renderer, given how well it supports each track.
 */
public interface TrackSelectionFactory {
    ImmutableArrayList createTrackSelection(int rendererIndex, TrackGroup group, int[] formatSupport);
}
