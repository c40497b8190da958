// Stand-in for the media engine's player core (see SourceConfig): real player state and events, no
// loading, decoding or rendering.
package unnamed;

import android.content.Context;

/**
 * Stand-in for the media engine's track selector: it keeps the selection parameters and, when they
 * change, tells the playback loop to select again (message 10). The stand-in finds no tracks, so
 * nothing is selected.
 */
public class DefaultTrackSelector extends ComponentGroup {
    public final Context context;
    public final Object trackSelectionFactory;
    public PlaybackOptions parameters;

    public DefaultTrackSelector(PlaybackOptions parameters, Object trackSelectionFactory, Context context) {
        this.parameters = parameters;
        this.trackSelectionFactory = trackSelectionFactory;
        this.context = context == null ? null : context.getApplicationContext();
    }

    public final PlaybackOptions d() {
        synchronized (this) {
            return parameters;
        }
    }

    public final void i(PlaybackOptions parameters) {
        boolean changed;
        synchronized (this) {
            changed = !this.parameters.equals(parameters);
            this.parameters = parameters;
        }
        Allocator allocator = this.allocator;
        if (changed && allocator != null) {
            allocator.handler.sendEmptyMessage(10);
        }
    }
}
