package unnamed;

import android.content.Context;

/**
 * Adds only a constructor; all behaviour comes from SettingsTrackSelector.
 */
public final class PosterCardView extends SettingsTrackSelector {
    public PosterCardView(final TrackSelectionSettings config, final CardHost host, final Context context) {
        super(config, host, context);
    }
}
