package unnamed;

import android.media.LoudnessCodecController;

/**
 * Told when the platform changes the loudness parameters of a codec.
 */
public interface LoudnessListener extends LoudnessCodecController.OnLoudnessCodecUpdateListener {
}
