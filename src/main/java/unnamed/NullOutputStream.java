/*
 * An output stream that discards all bytes, while array writes still reject null and check that
 * off and len fit inside the array.
 */
package unnamed;

import java.io.OutputStream;

public final class NullOutputStream extends OutputStream {
    @Override
    public final String toString() {
        return "ByteStreams.nullOutputStream()";
    }

    @Override
    public final void write(int b) {
    }

    @Override
    public final void write(byte[] b) {
        if (b == null) {
            throw new NullPointerException();
        }
    }

    @Override
    public final void write(byte[] b, int off, int len) {
        if (b == null) {
            throw new NullPointerException();
        }
        // Throws when off is negative, len is negative or off + len is past the end of the array.
        Assertions.checkPositionIndexes(off, off + len, b.length);
    }
}
