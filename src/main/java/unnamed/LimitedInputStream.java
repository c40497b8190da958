/*
 * Reads from a SourceStream but stops after a byte budget, and reports end of stream once the
 * budget is used up.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream
extends InputStream {
    public final SourceStream source;
    public long remaining;

    public LimitedInputStream(SourceStream sourceStream, long l) {
        this.source = sourceStream;
        this.remaining = l;
    }

    @Override
    public final int read(byte[] byArray, int n, int n2) throws IOException {
        byArray.getClass();
        long l = this.remaining;
        if (l <= 0L) {
            return -1;
        }
        // Clamps the request to the budget: with 10 bytes remaining, a request for 4096 reads at
        // most 10.
        n2 = (int)Math.min((long)n2, l);
        SourceStream sourceStream = this.source;
        n2 = sourceStream.read(byArray, n, n2);
        // A result of zero or -1 leaves the budget unchanged.
        if (n2 > 0) {
            this.remaining -= (long)n2;
        }
        return n2;
    }

    @Override
    public final int read() throws IOException {
        byte[] byArray = new byte[1];
        if (this.read(byArray, 0, 1) <= 0) {
            return -1;
        }
        // The mask turns byte 0xFF into 255, so only -1 signals the end. A zero-byte read also
        // returns -1.
        return byArray[0] & 255;
    }
}
