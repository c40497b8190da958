/*
 * Builds, for one renderer, an immutable list with one Stream per entry of the given TrackGroup.
 * All of them share a single AudioPassthroughPredicate built from the stored state and options,
 * and the renderer's entry from trackIndices.
 */
package unnamed;

public final class AdaptiveTrackSelectionFactory implements TrackSelectionFactory
{
	public final TrackSelectorState bandwidthMeter;
	public final PlaybackOptions evaluator;
	public final boolean enableRandomSwitching;
	public final int[] trackIndices;

	public AdaptiveTrackSelectionFactory(TrackSelectorState bandwidthMeter, PlaybackOptions evaluator, boolean enableRandomSwitching, int[] trackIndices)
	{
		this.bandwidthMeter = bandwidthMeter;
		this.evaluator = evaluator;
		this.enableRandomSwitching = enableRandomSwitching;
		this.trackIndices = trackIndices;
	}

	@Override
	public final ImmutableArrayList createTrackSelection(int rendererIndex, TrackGroup streamSet, int[] tracks)
	{
		TrackSelectorState bandwidthProvider = this.bandwidthMeter;
		// getClass() serves as a null check, so a null bandwidthMeter throws before the predicate
		// is built.
		bandwidthProvider.getClass();
		PlaybackOptions evaluator = this.evaluator;
		AudioPassthroughPredicate trackSelectionPolicy = new AudioPassthroughPredicate(bandwidthProvider, evaluator);
		int trackIndex = this.trackIndices[rendererIndex];
		ArrayTypeBuilder builder = ImmutableList.builder();

		for (int i = 0; i < streamSet.length; ++i) {
			// tracks must have at least streamSet.length entries; tracks[i] is paired with stream
			// index i.
			builder.add(new Stream(rendererIndex, streamSet, i, evaluator, tracks[i], this.enableRandomSwitching, trackSelectionPolicy, trackIndex));
		}

		return builder.build();
	}
}
