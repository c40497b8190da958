package unnamed;

import android.content.Context;

/** The seekable replay player: a VideoDecoder under the name some callers use. */
public final class StreamPlayer extends VideoDecoder {

    public StreamPlayer(Channel2 source, Context context, boolean catchup, long startPositionMs, int defaults) {
        super(source, context, catchup, startPositionMs, defaults);
    }
}
