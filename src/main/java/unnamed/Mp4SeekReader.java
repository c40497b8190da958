/*
 * Holds reading state for parsing timestamps from bytes. This is a ByteReader buffer, a
 * TimestampAdjuster set to 0, and duration, start and end times that begin at
 * -9223372036854775807. It also provides a big-endian int reader and a parser for a packed 33-bit
 * timestamp.
 */
package unnamed;

public final class Mp4SeekReader {
   public boolean dirty;
   public boolean hasPendingSeek;
   public boolean hasEnded;
   public final ByteReader buffer;
   public long duration;
   public long startTime;
   public long endTime;
   public final TimestampAdjuster timestamp;
    
   public Mp4SeekReader(int type){
        this.type = type;
        switch (type){
            case 1:
                this.timestamp = new TimestampAdjuster(0L);
                this.duration = -9223372036854775807L;
                this.startTime = -9223372036854775807L;
                this.endTime = -9223372036854775807L;
                this.buffer = new ByteReader();
                break;
            default:
                this.timestamp = new TimestampAdjuster(0L);
                this.duration = -9223372036854775807L;
                this.startTime = -9223372036854775807L;
                this.endTime = -9223372036854775807L;
                this.buffer = new ByteReader();
                break;
        }

    }

   public final int type;

   public static int readInt(int s, byte[] d){
        return d[s + 3] & 255 | ((d[s] & 255) << 24 | (d[s + 1] & 255) << 16 | (d[s + 2] & 255) << 8);
   }

   /**
    * Resets the buffer to Bundles.EMPTY_BYTE_ARRAY, marks it dirty and rewinds the input's peek
    * position. Both type branches do the same.
    */
   public final void writeHeader(ExtractorInput2 a){
        switch (type){
            case 0: {
                final byte[] b = Bundles.EMPTY_BYTE_ARRAY;
                buffer.reset(b.length, b);
                dirty = true;
                a.resetPeekPosition();
                break;
            }
            default: {
                final byte[] b = Bundles.EMPTY_BYTE_ARRAY;
                buffer.reset(b.length, b);
                dirty = true;
                a.resetPeekPosition();
                break;
            }
        }

    }

    /**
     * Reads nine bytes and restores the buffer's position afterwards, then checks fixed marker
     * bits and assembles 33 bits from bytes 0 to 4. Returns -9223372036854775807 when fewer than
     * nine bytes remain or any marker bit is wrong.
     */
    public static long readPts (ByteReader buffer) {
        int offset = buffer.position;
        if (buffer.bytesLeft() >= 9) {
            final byte[] scratch = new byte[9];
            buffer.readBytes(0, 9, scratch);
            buffer.setPosition(offset);
            if ((scratch[0] & 0xC4) == 0x44 && (scratch[2] & 0x04) == 0x04 && (scratch[4] & 0x04) == 0x04 && (scratch[5] & 0x01) == 0x01 && (scratch[8] & 0x03) == 0x03) {
                // In byte 0, bits 5-3 become bits 32-30 and bits 1-0 become 29-28; byte 1 becomes
                // 27-20. In byte 2, bits 7-3 become 19-15 and bits 1-0 become 14-13; byte 3
                // becomes 12-5. In byte 4, bits 7-3 become 4-0.
                long pts = ((long) scratch[0] & 0x38L) >> 3 << 30
                        | ((long) scratch[0] & 0x03L) << 28
                        | ((long) scratch[1] & 0xFFL) << 20
                        | ((long) scratch[2] & 0xF8L) >> 3 << 15
                        | ((long) scratch[2] & 0x03L) << 13
                        | ((long) scratch[3] & 0xFFL) << 5
                        | ((long) scratch[4] & 0xF8L) >> 3;
                return pts;
            }
        }
        return -9223372036854775807L;
    }

}
