package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;

/**
 * Reads an HDMI audio plug broadcast.
 */
public final class BroadcastParser {
    private BroadcastParser() {
    }

    /**
     * The encodings the plugged-in output takes; 16-bit PCM alone when it is unplugged or the
     * broadcast names none.
     */
    public static int[] parse(Context context, Intent intent, Object attributes, Object device) {
        if (intent != null && intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 1) {
            int[] encodings = intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS);
            if (encodings != null && encodings.length > 0) {
                return encodings;
            }
        }
        return new int[]{AudioFormat.ENCODING_PCM_16BIT};
    }
}
