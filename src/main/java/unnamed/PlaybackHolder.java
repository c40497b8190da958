/*
 * Holds mutable playback state for a context, starting with FileSource.DEFAULT and a new focus
 * helper. The remaining fields start at Java defaults.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public final class PlaybackHolder {
    public final Context context;
    public FileSource playbackState;
    public AudioSource listener;
    public boolean released;
    public AudioFocusHelper audioFocusHelper;
    public int retryCount;
    public Handler handler;
    public long lastEventTime;

    public PlaybackHolder(Context context) {
        this.context = context;
        playbackState = FileSource.DEFAULT;
        this.audioFocusHelper = new AudioFocusHelper(context, 1);
    }
}
