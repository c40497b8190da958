package unnamed;

import android.media.AudioManager;

/**
 * Told when the app gains or loses audio focus.
 */
public interface FocusListener extends AudioManager.OnAudioFocusChangeListener {
}
