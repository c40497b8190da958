package unnamed;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

/**
 * The audio focus of one player: focusGain is the AudioManager focus kind it plays under (1, gain,
 * for the main player; 0, none, for silent frame previews). request is the focus request it holds,
 * null while it holds none.
 */
public final class AudioFocusHelper {
    public final Context context;
    public final int focusGain;
    public AudioFocusRequest request;

    public AudioFocusHelper(Context context, int focusGain) {
        this.context = context;
        this.focusGain = focusGain;
    }

    /** Gives the held audio focus back; without one nothing happens. */
    public final void abandon() {
        AudioFocusRequest held = this.request;
        if (held == null) {
            return;
        }
        this.request = null;
        Object service = this.context.getSystemService(Context.AUDIO_SERVICE);
        if (service instanceof AudioManager) {
            ((AudioManager) service).abandonAudioFocusRequest(held);
        }
    }
}
