package unnamed;

import android.media.MediaFormat;

/**
 * Told of each video frame as it is about to be released for display.
 */
public interface FrameMetadataListener {
    void onFrameMetadata(long presentTimeUs, long releaseTimeNs, Format format, MediaFormat outputFormat);
}
