/*
 * Reacts only to the audio-becoming-noisy broadcast, which Android sends when audio output is
 * about to switch back to the speaker, by posting a TaskRunnable built from this receiver to the
 * messenger.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class AudioNoisyReceiver extends BroadcastReceiver {
    public final AudioPlayer owner;
    public final HandlerMessenger sink;
    public final AudioSource source;

    public AudioNoisyReceiver(AudioPlayer owner, HandlerMessenger sink, AudioSource source) {
        this.owner = owner;
        this.sink = sink;
        this.source = source;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Other actions are ignored, and the real handling runs later on the messenger's side
        // rather than inside onReceive.
        if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
            TaskRunnable task = new TaskRunnable(3, this);
            this.sink.post(task);
        }
    }
}
