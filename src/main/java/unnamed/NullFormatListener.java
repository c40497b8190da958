/*
 * A FormatListener that ignores every format event, for callers that must supply one.
 */
package unnamed;

import android.media.MediaFormat;

public final class NullFormatListener
implements FormatListener {
    @Override
    public final void onFormat(long l, long l2, Format format, MediaFormat mediaFormat) {
    }
}
