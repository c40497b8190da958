package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A byte array with a read position and a limit. Multi-byte values are big-endian unless the
 * method name says LE.
 */
public final class ByteReader {
    /** The empty array a reader made without data starts with. */
    public static final byte[] SHARED = new byte[0];

    public byte[] data;
    public int position;
    public int limit;

    public ByteReader() {
        this.data = SHARED;
    }

    public ByteReader(int limit) {
        this.data = new byte[limit];
        this.limit = limit;
    }

    public ByteReader(byte[] data) {
        this.data = data;
        this.limit = data.length;
    }

    public ByteReader(int limit, byte[] data) {
        this.data = data;
        this.limit = limit;
    }

    /** Sets the limit to {@code limit} and the position to 0, growing the array if it is too small. */
    public void reset(int limit) {
        reset(limit, this.data.length < limit ? new byte[limit] : this.data);
    }

    /** Reads from {@code data} up to {@code limit}, from position 0. */
    public void reset(int limit, byte[] data) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }

    /** Same as reset(limit, data). */
    public void assign(int limit, byte[] data) {
        reset(limit, data);
    }

    /** Same as reset(limit, data). */
    public void appendBytes(int limit, byte[] data) {
        reset(limit, data);
    }

    /** Grows the array to at least {@code capacity} bytes, keeping its content, position and limit. */
    public void ensureCapacity(int capacity) {
        if (capacity > this.data.length) {
            this.data = java.util.Arrays.copyOf(this.data, capacity);
        }
    }

    public int bytesLeft() {
        return this.limit - this.position;
    }

    public void setLimit(int limit) {
        if (limit < 0 || limit > this.data.length) {
            throw new IllegalArgumentException("limit " + limit + " outside 0.." + this.data.length);
        }
        this.limit = limit;
    }

    public void setPosition(int position) {
        if (position < 0 || position > this.limit) {
            throw new IllegalArgumentException("position " + position + " outside 0.." + this.limit);
        }
        this.position = position;
    }

    public void skipBytes(int count) {
        setPosition(this.position + count);
    }

    /** Copies {@code length} bytes to {@code buffer} at {@code offset} and moves past them. */
    public void readBytes(int offset, int length, byte[] buffer) {
        System.arraycopy(this.data, this.position, buffer, offset, length);
        this.position += length;
    }

    /** The next byte, unsigned, without moving the position. */
    public int peekByte() {
        return this.data[this.position] & 0xFF;
    }

    public int readUnsignedByte() {
        return this.data[this.position++] & 0xFF;
    }

    public int readUnsignedShort() {
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public int readUnsignedInt24() {
        return (readUnsignedByte() << 16) | (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public long readUnsignedInt() {
        return readInt() & 0xFFFFFFFFL;
    }

    /** Reads an unsigned 32-bit value, which must fit a non-negative int. */
    public int readUnsignedIntToInt() {
        int value = readInt();
        if (value < 0) {
            throw new IllegalStateException("Top bit not zero: " + value);
        }
        return value;
    }

    /** Reads an unsigned 64-bit value, which must fit a non-negative long. */
    public long readUnsignedLongToLong() {
        long value = readLong();
        if (value < 0) {
            throw new IllegalStateException("Top bit not zero: " + value);
        }
        return value;
    }

    /** Reads an unsigned 32-bit little-endian value. */
    public long readUnsignedIntLE() {
        long value = readUnsignedByte();
        value |= (long) readUnsignedByte() << 8;
        value |= (long) readUnsignedByte() << 16;
        value |= (long) readUnsignedByte() << 24;
        return value;
    }

    /** Reads a signed 64-bit little-endian value. */
    public long readLongLE() {
        return (readUnsignedIntLE() & 0xFFFFFFFFL) | (readUnsignedIntLE() << 32);
    }

    public int readInt() {
        return (readUnsignedByte() << 24) | (readUnsignedByte() << 16) | (readUnsignedByte() << 8)
                | readUnsignedByte();
    }

    public long readLong() {
        return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL);
    }

    /** Reads a 28-bit synchsafe integer: four bytes of which only the low 7 bits count. */
    public int readSynchSafeInt() {
        int b1 = readUnsignedByte();
        int b2 = readUnsignedByte();
        int b3 = readUnsignedByte();
        int b4 = readUnsignedByte();
        return (b1 << 21) | (b2 << 14) | (b3 << 7) | b4;
    }

    /**
     * Reads a long coded like UTF-8 (1 to 7 bytes, as FLAC frame numbers are).
     *
     * @throws NumberFormatException if the bytes are not such a code.
     */
    public long readUtf8Long() {
        int length = 0;
        long value = this.data[this.position];
        // The count of leading 1 bits of the first byte is the length of the code.
        for (int j = 7; j >= 0; j--) {
            if ((value & (1 << j)) == 0) {
                if (j < 6) {
                    value &= (1 << j) - 1;
                    length = 7 - j;
                } else if (j == 7) {
                    length = 1;
                }
                break;
            }
        }
        if (length == 0) {
            throw new NumberFormatException("Invalid UTF-8 sequence first byte: " + value);
        }
        for (int i = 1; i < length; i++) {
            int x = this.data[this.position + i];
            if ((x & 0xC0) != 0x80) {
                throw new NumberFormatException("Invalid UTF-8 sequence continuation byte: " + value);
            }
            value = (value << 6) | (x & 0x3F);
        }
        this.position += length;
        return value;
    }

    /** Reads a string ended by a zero byte or the limit; null when no bytes are left. */
    public String readString() {
        if (bytesLeft() == 0) {
            return null;
        }
        int end = this.position;
        while (end < this.limit && this.data[end] != 0) {
            end++;
        }
        String value = new String(this.data, this.position, end - this.position, StandardCharsets.UTF_8);
        this.position = end < this.limit ? end + 1 : end;
        return value;
    }

    public String readString(int length) {
        return readString(length, StandardCharsets.UTF_8);
    }

    public String readString(int length, Charset charset) {
        String value = new String(this.data, this.position, length, charset);
        this.position += length;
        return value;
    }
}
