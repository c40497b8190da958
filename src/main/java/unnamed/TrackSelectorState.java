package unnamed;

import android.content.Context;
import android.os.Build;

/**
 * A track selector with what it knows of the audio output: whether the multichannel check is set
 * aside (spatialOverride), the spatializer's holder (audioPlayer) and the audio attributes in use.
 */
public class TrackSelectorState extends DefaultTrackSelector {
    public Boolean spatialOverride;
    public AudioPlayer audioPlayer;
    public AudioAttributesWrapper audioAttributes;

    public TrackSelectorState(PlaybackOptions parameters, Object trackSelectionFactory, Context context) {
        super(parameters, trackSelectionFactory, context);
    }

    /**
     * The spatializer changed: when the multichannel check depends on it, the playback loop is
     * told to select again (message 10).
     */
    public final void refresh() {
        boolean invalidate;
        synchronized (this) {
            AudioPlayer player = this.audioPlayer;
            invalidate = this.parameters.constrainAudioChannels && (spatialOverride == null || !spatialOverride)
                    && Build.VERSION.SDK_INT >= 32 && player != null && player.enabled;
        }
        Allocator allocator = this.allocator;
        if (invalidate && allocator != null) {
            allocator.handler.sendEmptyMessage(10);
        }
    }
}
