package unnamed;

/**
 * A media period seen only between startUs and endUs (Long.MIN_VALUE for no end). Until its first
 * discontinuity is read, its streams give nothing.
 */
public final class ClipWindow {
    public final MediaPeriod mediaPeriod;
    public long startUs;
    public long endUs;
    /** The position of the discontinuity still to be reported, or -9223372036854775807 for none. */
    public long pendingInitialDiscontinuityPositionUs;

    public ClipWindow(MediaPeriod mediaPeriod, boolean enableInitialDiscontinuity, long startUs, long endUs) {
        this.mediaPeriod = mediaPeriod;
        this.pendingInitialDiscontinuityPositionUs = enableInitialDiscontinuity ? startUs : -9223372036854775807L;
        this.startUs = startUs;
        this.endUs = endUs;
    }

    /** Whether the initial discontinuity is still to be reported, so nothing may be read yet. */
    public boolean isInvalid() {
        return this.pendingInitialDiscontinuityPositionUs != -9223372036854775807L;
    }

    /** How far the period is buffered, Long.MIN_VALUE once it is buffered to its end or past endUs. */
    public long peekTimeUs() {
        long bufferedPositionUs = this.mediaPeriod.getBufferedPosition();
        if (bufferedPositionUs == Long.MIN_VALUE || (this.endUs != Long.MIN_VALUE && bufferedPositionUs >= this.endUs)) {
            return Long.MIN_VALUE;
        }
        return bufferedPositionUs;
    }
}
