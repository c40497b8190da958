/*
 * ByteArrayOutputStream that hands out its internal buffer directly.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public final class ExposedByteStream extends ByteArrayOutputStream {
    /**
     * Returns the live array, not a copy. It may be longer than size(), and only the first size()
     * bytes hold written data.
     */
    public final byte[] getBuffer() {
        byte[] buffer = this.buf;
        return buffer;
    }

    public ExposedByteStream(int i) {
        super(i);
    }
}
