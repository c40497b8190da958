package unnamed;

import android.content.Context;

/**
 * The player's default track selector; see DefaultTrackSelector.
 */
public final class PlaybackSelector extends DefaultTrackSelector {

    public PlaybackSelector(PlaybackOptions parameters, Actions trackSelectionFactory, Context context) {
        super(parameters, trackSelectionFactory, context);
    }
}
