package unnamed;

import android.media.MediaFormat;

/**
 * A sink listener told of each frame's format as the frame is released.
 */
public interface FormatListener extends SinkListener {
    void onFormat(long presentationTimeUs, long releaseTimeNs, Format format, MediaFormat mediaFormat);
}
