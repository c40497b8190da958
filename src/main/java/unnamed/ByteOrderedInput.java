/*
 * Reads primitive values from a wrapped stream in a byte order the caller can switch, while
 * counting consumed bytes in position. The constructors wrap any InputStream or a byte array in a
 * DataInputStream. Single bytes, booleans, chars and UTF strings go straight to that stream.
 * Shorts, ints and longs are rebuilt by hand from single-byte reads so that byteOrder applies, and
 * readFloat and readDouble reuse readInt and readLong for the same reason. Skipping goes through
 * skipFully; skipBytes, mark and reset throw, and readLine logs and returns null.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

public class ByteOrderedInput extends InputStream implements DataInput {

    /**
     * Scratch array used by skipFully when skip() stalls; it stays null until first needed, then
     * is reused at 8192 bytes.
     */
    public byte[] buffer;
    public final DataInputStream dataStream;
    /**
     * Read by readShort, readUnsignedShort, readInt and readLong, and so by readFloat and
     * readDouble; it may be changed between reads and takes effect on the next one.
     */
    public ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;
    /**
     * Bytes consumed since construction, as counted by each read method; nothing here resets it.
     */
    public int position;

    /**
     * Skips exactly count bytes, looping because skip() may move fewer than asked; a count of zero
     * or less does nothing.
     */
    public final void skipFully(int count) throws IOException {
        int skipped;
        int step;
        for (skipped = 0; skipped < count; skipped += step) {
            int remaining = count - skipped;
            DataInputStream dataStream = this.dataStream;
            step = (int) dataStream.skip(remaining);
            if (step <= 0) {
                // skip() made no progress, so read into a scratch buffer instead
                if (buffer == null) {
                    buffer = new byte[8192];
                }
                // Capped at both the scratch size and the bytes still owed, so skipped lands
                // exactly on count; count 10000 may take an 8192-byte read and then one of 1808.
                int length = Math.min(8192, remaining);
                step = dataStream.read(buffer, 0, length);
                // read() returning -1 means the stream ended before count bytes were passed, so
                // the skip cannot finish.
                if (step == -1) {
                    throw new EOFException(CommonUtils.joinInt(count, "Reached EOF while skipping ", " bytes."));
                }
            }
        }
        // Added once after the loop, so an EOFException leaves position unchanged even though some
        // bytes were already consumed.
        position += skipped;
    }

    @Override
    public final int available() throws IOException {
        return this.dataStream.available();
    }

    @Override
    public final void mark(int i) {
        throw new UnsupportedOperationException("Mark is currently unsupported");
    }

    @Override
    public final int read() throws IOException {
        position++;
        return this.dataStream.read();
    }

    @Override
    public final boolean readBoolean() throws IOException {
        position++;
        return this.dataStream.readBoolean();
    }

    @Override
    public final byte readByte() throws IOException {
        position++;
        int v = this.dataStream.read();
        if (v < 0) {
            throw new EOFException();
        }
        return (byte) v;
    }

    @Override
    public final char readChar() throws IOException {
        // DataInputStream reads chars big-endian, so byteOrder does not affect this method.
        position += 2;
        return this.dataStream.readChar();
    }

    @Override
    public final double readDouble() throws IOException {
        // Goes through readLong so that byteOrder and the 8-byte position update both apply.
        return Double.longBitsToDouble(this.readLong());
    }

    @Override
    public final float readFloat() throws IOException {
        return Float.intBitsToFloat(this.readInt());
    }

    @Override
    public final void readFully(byte[] bArr) throws IOException {
        position += bArr.length;
        this.dataStream.readFully(bArr);
    }

    @Override
    public final void readFully(byte[] bArr, int i, int i2) throws IOException {
        position = (int) (((long) position) + ((long) i2));
        this.dataStream.readFully(bArr, i, i2);
    }

    @Override
    public final int read(byte[] a, int i, int i2) throws IOException {
        // Counts what read actually returned, which may be less than i2.
        int alsoUseMoreCompletePackages = this.dataStream.read(a, i, i2);
        position = (int) (((long) position) + ((long) alsoUseMoreCompletePackages));
        return alsoUseMoreCompletePackages;
    }

    @Override
    public final int readInt() throws IOException {
        position += 4;
        InputStream dataStream = this.dataStream;
        int read = dataStream.read();
        int read2 = dataStream.read();
        int read3 = dataStream.read();
        int read4 = dataStream.read();
        // read() gives 0..255 per byte and -1 at end of stream, so the OR is negative exactly when
        // any byte was missing.
        if ((read3 | read4 | read | read2) >= 0) {
            ByteOrder byteOrder = this.byteOrder;
            // ByteOrder has only these two instances, so the last branch is reached only if
            // byteOrder was set to null.
            if (byteOrder == LITTLE_ENDIAN) {
                // Bytes 00 00 01 02 give 0x02010000 (33619968) here and 258 in the big-endian
                // branch below.
                return (read4 << 24) + (read3 << 16) + (read2 << 8) + read;
            } else if (byteOrder == BIG_ENDIAN) {
                return (read << 24) + (read2 << 16) + (read3 << 8) + read4;
            } else {
                Checks.fail("Invalid byte order: " + this.byteOrder);
                return 0;
            }
        }
        throw new EOFException();
    }

    @Override
    public final String readLine() {
        Log.d("ExifInterface", "Currently unsupported");
        return null;
    }

    @Override
    public final long readLong() throws IOException {
        position += 8;
        InputStream dataStream2 = this.dataStream;
        int read = dataStream2.read();
        int read2 = dataStream2.read();
        int read3 = dataStream2.read();
        int read4 = dataStream2.read();
        int read5 = dataStream2.read();
        int read6 = dataStream2.read();
        int read7 = dataStream2.read();
        int read8 = dataStream2.read();
        if ((read | read2 | read3 | read4 | read5 | read6 | read7 | read8) >= 0) {
            ByteOrder byteOrder2 = this.byteOrder;
            if (byteOrder2 == LITTLE_ENDIAN) {
                // Each byte is widened to long before shifting; an int shift by 56 would use only
                // the low five bits of the count.
                return ((long) read8 << 56) + (((long) read7) << 48) + (((long) read6) << 40) + (((long) read5) << 32) + (((long) read4) << 24) + (((long) read3) << 16) + (((long) read2) << 8) + ((long) read);
            } else if (byteOrder2 == BIG_ENDIAN) {
                return (((long) read) << 56) + (((long) read2) << 48) + (((long) read3) << 40) + (((long) read4) << 32) + (((long) read5) << 24) + (((long) read6) << 16) + (((long) read7) << 8) + ((long) read8);
            } else {
                Checks.fail("Invalid byte order: " + this.byteOrder);
                return 0L;
            }
        } else {
            throw new EOFException();
        }
    }

    @Override
    public final short readShort() throws IOException {
        position += 2;
        InputStream dataStream2 = this.dataStream;
        int read = dataStream2.read();
        int read2 = dataStream2.read();
        if ((read | read2) >= 0) {
            ByteOrder byteOrder2 = this.byteOrder;
            if (byteOrder2 == LITTLE_ENDIAN) {
                return (short) ((read2 << 8) + read);
            } else if (byteOrder2 == BIG_ENDIAN) {
                // Bytes FF 01 give 0xFF01, which the short cast turns into -255; readUnsignedShort
                // returns 65281 for the same bytes.
                return (short) ((read << 8) + read2);
            } else {
                Checks.fail("Invalid byte order: " + this.byteOrder);
                return 0;
            }
        } else {
            throw new EOFException();
        }
    }

    @Override
    public final String readUTF() throws IOException {
        // The 2 covers the length prefix, and each char then adds its modified UTF-8 width: char
        // zero takes 2 bytes and any char above 0x07FF, surrogates included, takes 3. For "aé",
        // position grows by 2+1+2.
        position += 2;
        String s = this.dataStream.readUTF();
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            position += (c >= 0x0001 && c <= 0x007F) ? 1 : (c <= 0x07FF ? 2 : 3);
        }
        return s;
    }

    @Override
    public final int readUnsignedByte() throws IOException {
        position++;
        return this.dataStream.readUnsignedByte();
    }

    @Override
    public final int readUnsignedShort() throws IOException {
        position += 2;
        InputStream dataStream2 = this.dataStream;
        int read = dataStream2.read();
        int read2 = dataStream2.read();
        if ((read | read2) >= 0) {
            ByteOrder byteOrder2 = this.byteOrder;
            if (byteOrder2 == LITTLE_ENDIAN) {
                return (read2 << 8) + read;
            } else if (byteOrder2 == BIG_ENDIAN) {
                return (read << 8) + read2;
            } else {
                Checks.fail("Invalid byte order: " + this.byteOrder);
                return 0;
            }
        } else {
            throw new EOFException();
        }
    }

    @Override
    public final void reset() {
        throw new UnsupportedOperationException("Reset is currently unsupported");
    }

    @Override
    public final int skipBytes(int i) {
        throw new UnsupportedOperationException("skipBytes is currently unsupported");
    }

    public ByteOrderedInput(InputStream inputStream) {
        this(inputStream, 0);
    }

    public ByteOrderedInput(byte[] new_format) {
        this(new ByteArrayInputStream(new_format), 0);
    }

    // the int argument is not used
    public ByteOrderedInput(InputStream inputStream, int ignored) {
        // Starts big-endian at position 0 and marks the start of the wrapped stream.
        this.byteOrder = ByteOrder.BIG_ENDIAN;
        this.dataStream = new DataInputStream(inputStream);
        this.dataStream.mark(0);
        this.position = 0;
        this.byteOrder = ByteOrder.BIG_ENDIAN;
    }

    /**
     * Aliases of the two ByteOrder instances, compared by identity in the multi-byte readers.
     */
    public static final ByteOrder LITTLE_ENDIAN = ByteOrder.LITTLE_ENDIAN;
    public static final ByteOrder BIG_ENDIAN = ByteOrder.BIG_ENDIAN;
}
