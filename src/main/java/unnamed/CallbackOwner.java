package unnamed;

import android.os.Handler;

/**
 * Hands a renderer's events to its listener on the listener's handler.
 */
public final class CallbackOwner {
    public final Handler handler;
    public final AudioSource audioSource;

    public CallbackOwner(Handler handler, AudioSource audioSource) {
        this.handler = handler;
        this.audioSource = audioSource;
    }
}
