package unnamed;

import android.content.Context;

/**
 * A track selector made from plain track selection parameters; see DefaultTrackSelector.
 */
public class SettingsTrackSelector extends DefaultTrackSelector {
    public SettingsTrackSelector(TrackSelectionSettings config, CardHost host, Context context) {
        super(toOptions(config), host, context);
    }

    /** The options as given, or the default options with these parameters copied over them. */
    public static PlaybackOptions toOptions(TrackSelectionSettings config) {
        if (config instanceof PlaybackOptions) {
            return (PlaybackOptions) config;
        }
        PlaybackOptionsBuilder builder = new PlaybackOptionsBuilder();
        builder.copyFrom(config);
        return new PlaybackOptions(builder);
    }
}
