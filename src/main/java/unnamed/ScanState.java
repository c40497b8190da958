package unnamed;

/**
 * Where an HEVC reader is in the stream: the NAL unit being read (its position, time, whether it
 * holds key frame data, whether its first-slice flag is still to be read) and the sample being
 * built (its saved position, time and key frame flag). finishFrame outputs that sample.
 */
public final class ScanState {
    public final ResultSink output;
    /** Whether the current unit's first_slice_segment_in_pic_flag is still to be read. */
    public boolean awaitingHeader;
    /** Bytes of the current unit's payload passed before its header flag was reached. */
    public int scanOffset;
    public boolean firstSlice;
    /** Whether the current unit is the first of a run of parameter sets and prefix SEI. */
    public boolean randomAccess;
    /** Whether a sample is being built. */
    public boolean pendingFrame;
    /** Whether a run of parameter sets and prefix SEI has been read since the last slice. */
    public boolean paramSetSeen;
    public boolean keyFrame;
    /** The stream position and time of the current unit. */
    public long position;
    public long timeUs;
    /** The stream position, time and key frame flag of the sample being built. */
    public long savedPosition;
    public long savedTimeUs;
    public boolean savedKeyFrame;

    public ScanState(ResultSink output) {
        this.output = output;
    }

    /**
     * Outputs the sample being built, which ends where the current unit starts; offset is the
     * count of bytes written after that end. A sample with no time is dropped.
     */
    public void finishFrame(int offset) {
        if (this.savedTimeUs == -9223372036854775807L) {
            return;
        }
        int flags = this.savedKeyFrame ? 1 : 0;
        int size = (int) (this.position - this.savedPosition);
        this.output.sampleMetadata(this.savedTimeUs, flags, size, offset, null);
    }
}
