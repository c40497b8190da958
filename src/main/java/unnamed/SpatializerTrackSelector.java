package unnamed;

import android.content.Context;

/**
 * The track selector under the name the spatializer's listener uses. comparator orders format
 * values with -1 (unknown) first.
 */
public class SpatializerTrackSelector extends TrackSelectorState {
    public static final ReverseComparator comparator = new ComparatorAdapter(new SortKeyComparator(2));

    public SpatializerTrackSelector(PlaybackOptions parameters, Object trackSelectionFactory, Context context) {
        super(parameters, trackSelectionFactory, context);
    }
}
