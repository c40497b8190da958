/*
 * Reads values from source, which readLong treats as a long array and readNibble as a ByteReader.
 * readLong returns longs while remainingCount is positive and goes to Assertions.fail otherwise.
 * readNibble reads 8- or 16-bit values directly, or else 4-bit values two per byte, using
 * remainingCount as its counter and packedByte to hold the byte between calls.
 */
package unnamed;

public final class PacketReader implements ValueReader {
    public Object source;
    public int remainingCount;
    public int position;
    public int packedByte;
    public int bitsPerValue;

    public long readLong() {
        if (this.remainingCount != 0) {
            final long l = ((long[]) source)[position];
            position = packedByte & (position + 1);
            --this.remainingCount;
            return l;
        }
        Assertions.fail();
        return 0L;
    }

    @Override
    public int getTypeId() {
        return -1;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public int readNibble() {
        final ByteReader reader = (ByteReader) source;
        if (bitsPerValue == 8) {
            return reader.readUnsignedByte();
        }
        if (bitsPerValue == 16) {
            return reader.readUnsignedShort();
        }
        // Two 4-bit values per byte, high nibble first.
        int i = remainingCount++;
        // Even counts read a new byte and return its high nibble, and odd counts return the kept
        // low nibble, so byte 0xA7 yields 10 then 7.
        if (i % 2 == 0) {
            packedByte = reader.readUnsignedByte();
            i = (packedByte & 0xF0) >> 4;
        } else {
            i = packedByte & 0xF;
        }
        return i;
    }
}
