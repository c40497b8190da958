/*
 * Groups TrueHD chunk samples into larger committed samples. sniffHeader peeks the first 10 bytes
 * until a sync header is seen and then sets formatFound; before that, queueSample drops chunks.
 * Afterwards, queueSample keeps the first chunk's time and flags, sums the sizes and commits every
 * 16 chunks through flush. flush also commits a partial group when called directly.
 */
package unnamed;

public final class TrueHdReader {
    public boolean formatFound;
    public final byte[] header = new byte[10];
    public int lastSampleIndex;
    public int sampleCount;
    public long sampleTimeUs;
    public int sampleFlags;
    public int sampleSize;

    public final void queueSample(ResultSink output, long sampleUs, int flags, int size, int trackIndex, ByteSlice data) {
        // Requires lastSampleIndex <= trackIndex + size. With last 100, index 80 and size 20, the
        // check passes (100 <= 100); with size 10 it fails.
        boolean bl = this.lastSampleIndex <= trackIndex + size;
        String string2 = "TrueHD chunk samples must be contiguous in the sample queue.";
        AppHelper.requireStateWithMessage(string2, bl);
        if (this.formatFound) {
            int n = this.sampleCount;
            this.sampleCount = n + 1;
            // The group's first chunk sets the time and flags and resets the running size.
            if (n == 0) {
                this.sampleTimeUs = sampleUs;
                this.sampleFlags = flags;
                this.sampleSize = 0;
            }
            this.sampleSize = this.sampleSize + size;
            // The latest chunk's index becomes the position passed to commitSample.
            this.lastSampleIndex = trackIndex;
            int n2 = this.sampleCount;
            n = 16;
            // The 16th chunk triggers a commit, so a group never holds more than 16 chunks.
            if (n2 >= n) {
                this.flush(output, data);
            }
        }
    }

    public final void flush(ResultSink output, ByteSlice writer) {
        int n = this.sampleCount;
        // An empty group commits nothing. Resetting the count makes the next queued chunk start a
        // new group.
        if (n > 0) {
            output.commitSample(this.sampleTimeUs, this.sampleFlags, this.sampleSize, this.lastSampleIndex, writer);
            this.sampleCount = 0;
        }
    }

    public final void sniffHeader(ExtractorInput2 input) {
        if (this.formatFound) {
            return;
        }
        int i = 0;
        byte[] byteValues = this.header;
        input.peekFully(0, 10, byteValues);
        // Rewinds the peek position so later peeks start from the same point.
        input.resetPeekPosition();
        // Checks the major sync word of a TrueHD frame.
        if (byteValues[4] == -8 && byteValues[5] == 114 && byteValues[6] == 111) {
            byte flags = byteValues[7];
            // Both 0xBA and 0xBB pass the 0xFE mask; 0xBB then reads byte 9 instead of byte 8.
            if ((flags & 0xfe) == 186) {
                if ((flags & 0xff) == 187) {
                    i = 1;
                }
                // 40 shifted by a 3-bit field ranges from 40 to 5120 and is never zero, so every
                // matching header leaves i nonzero.
                i = 40 << (byteValues[i != 0 ? 9 : 8] >> 4 & 7);
            }
        }
        if (i != 0) {
            this.formatFound = true;
        }
    }
}
