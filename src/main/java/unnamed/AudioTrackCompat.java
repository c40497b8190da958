/*
 * Passes a Context to an AudioTrack.Builder through one static helper.
 */
package unnamed;

import android.content.Context;
import android.media.AudioTrack;

public abstract class AudioTrackCompat {

    public static void setContext(AudioTrack.Builder builder, Context context) {
        builder.setContext(context);
    }
}
