/*
 * Creates an Android LoudnessCodecController for an audio session. It passes
 * NoOpLoudnessCallback.INSTANCE as the second argument and the given listener as the third.
 */
package unnamed;

import android.media.LoudnessCodecController;

public abstract class LoudnessCodecFactory {

    public static LoudnessCodecController create(int sessionId, LoudnessListener listener) {
        NoOpLoudnessCallback callback = NoOpLoudnessCallback.INSTANCE;
        return LoudnessCodecController.create(sessionId, callback, listener);
    }
}
