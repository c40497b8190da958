package unnamed;

/**
 * Reads a byte array bit by bit, most significant bit first. Positions given to and taken from
 * setPosition are in bits; getPosition answers in whole bytes.
 */
public final class BitReader {
    public byte[] data;
    public int byteOffset;
    public int bitOffset;
    public int byteLimit;

    public BitReader() {
        this.data = ByteReader.SHARED;
    }

    public BitReader(int limit, byte[] data) {
        setData(limit, data);
    }

    /** Reads data from byte {@code offset} up to byte {@code limit}. */
    public BitReader(int offset, int limit, byte[] data) {
        this.data = data;
        this.byteOffset = offset;
        this.byteLimit = limit;
    }

    /** Reads {@code data} from its start up to byte {@code limit}. */
    public void setData(int limit, byte[] data) {
        this.data = data;
        this.byteOffset = 0;
        this.bitOffset = 0;
        this.byteLimit = limit;
    }

    public int bitsLeft() {
        return (this.byteLimit - this.byteOffset) * 8 - this.bitOffset;
    }

    /** The position in bytes; bits read past the last whole byte are not counted. */
    public int getPosition() {
        return this.byteOffset;
    }

    /** Moves to bit {@code position}. */
    public void setPosition(int position) {
        this.byteOffset = position / 8;
        this.bitOffset = position - this.byteOffset * 8;
        checkBounds();
    }

    /** Moves to the start of the next byte, unless already at one. */
    public void byteAlign() {
        if (this.bitOffset != 0) {
            this.bitOffset = 0;
            this.byteOffset++;
            checkBounds();
        }
    }

    public boolean readBit() {
        boolean bit = (this.data[this.byteOffset] & (0x80 >> this.bitOffset)) != 0;
        skipBits(1);
        return bit;
    }

    /** Reads {@code count} bits (at most 32) as an int. */
    public int readBits(int count) {
        if (count == 0) {
            return 0;
        }
        int value = 0;
        this.bitOffset += count;
        while (this.bitOffset > 8) {
            this.bitOffset -= 8;
            value |= (this.data[this.byteOffset++] & 0xFF) << this.bitOffset;
        }
        value |= (this.data[this.byteOffset] & 0xFF) >> (8 - this.bitOffset);
        value &= 0xFFFFFFFF >>> (32 - count);
        if (this.bitOffset == 8) {
            this.bitOffset = 0;
            this.byteOffset++;
        }
        checkBounds();
        return value;
    }

    /** Copies {@code length} whole bytes to the start of {@code buffer}; must be at a byte boundary. */
    public void readBytes(int length, byte[] buffer) {
        if (this.bitOffset != 0) {
            throw new IllegalStateException("not at a byte boundary");
        }
        System.arraycopy(this.data, this.byteOffset, buffer, 0, length);
        this.byteOffset += length;
        checkBounds();
    }

    public void skipBits(int count) {
        int bytes = count / 8;
        this.byteOffset += bytes;
        this.bitOffset += count - bytes * 8;
        if (this.bitOffset > 7) {
            this.byteOffset++;
            this.bitOffset -= 8;
        }
        checkBounds();
    }

    /** Skips {@code count} whole bytes; must be at a byte boundary. */
    public void skip(int count) {
        if (this.bitOffset != 0) {
            throw new IllegalStateException("not at a byte boundary");
        }
        this.byteOffset += count;
        checkBounds();
    }

    private void checkBounds() {
        if (this.byteOffset < 0 || (this.byteOffset >= this.byteLimit
                && !(this.byteOffset == this.byteLimit && this.bitOffset == 0))) {
            throw new IllegalStateException("position " + this.byteOffset + "." + this.bitOffset
                    + " past limit " + this.byteLimit);
        }
    }
}
