package unnamed;

import android.content.Context;

/** The live player: an ExoMediaPlayer under the name some callers use. */
public final class LivePlayer extends ExoMediaPlayer {

    public LivePlayer(Channel2 channel, Context context, boolean reportProgress, long startPositionMs, int flags) {
        super(channel, context, reportProgress, startPositionMs, flags);
    }
}
