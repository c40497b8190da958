package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Kind 0 pauses background playback when the audio is about to become noisy (headphones
 * unplugged), so it does not go on through the speaker.
 */
public final class UpdateReceiver extends BroadcastReceiver {
    public final int kind;

    public UpdateReceiver(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!"android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
            return;
        }
        PlaybackController player = BackgroundPlayback.player;
        if (player != null) {
            player.pause();
        }
    }
}
