/*
 * A byte-ordered input that marks its underlying stream at the start, so it can seek by resetting
 * to the beginning and then skipping forward.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class SeekableInputStream extends ByteOrderedInput {
    public SeekableInputStream(InputStream stream) {
        super(stream);
        // Mark and reset support is required, because backward seeks depend on reset.
        if (!stream.markSupported()) {
            Checks.fail("Cannot create SeekableByteOrderedDataInputStream with stream that does not support mark/reset");
            throw null;
        } else {
            this.dataStream.mark(Integer.MAX_VALUE);
        }
    }

    public final void skipBytes2(long target) throws IOException {
        // A backward target resets to the start and skips the full target. A forward one skips
        // only the gap: with position 10 and target 25, it skips 15.
        if ((long)this.position > target) {
            this.position = 0;
            this.dataStream.reset();
        } else {
            target -= (long)this.position;
        }

        this.skipFully((int)target);
    }

    public SeekableInputStream(byte[] bytes) {
        super(bytes);
        this.dataStream.mark(Integer.MAX_VALUE);
    }
}
