package unnamed;

import android.graphics.Bitmap;

/**
 * What decoding one sample gave: the frame (null when none came out), a size error of the
 * decoder, whether the output was incomplete (only blank frames), how many inputs were submitted,
 * and the time spent scaling the frame, in microseconds.
 */
public final class DecodeResult {
    public final Bitmap bitmap;
    public final String error;
    public final boolean incomplete;
    public final int submits;
    public final long scaleMicros;

    public DecodeResult(Bitmap bitmap, String error, boolean incomplete, int submits, long scaleMicros) {
        this.bitmap = bitmap;
        this.error = error;
        this.incomplete = incomplete;
        this.submits = submits;
        this.scaleMicros = scaleMicros;
    }
}
