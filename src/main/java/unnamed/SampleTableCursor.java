/*
 * Walks a per-sample offset table together with a table of runs. advance reads each offset, 32 or
 * 64 bits wide, and loads the next run when the index reaches the run's start. Both readers are
 * positioned by the constructor, so advance must not be interleaved with other reads on them.
 */
package unnamed;

public final class SampleTableCursor {
    public final ByteReader sampleTable;
    public final int sampleCount;
    public final ByteReader chunkTable;
    public final boolean is64Bit;
    public int sampleIndex;
    public int chunkIndex;
    public long sampleOffset;
    public int chunksLeft;
    public int nextChunkSample;

    public SampleTableCursor(ByteReader chunkTable, ByteReader sampleTable, boolean is64Bit) throws MediaException {
        this.chunkTable = chunkTable;
        this.sampleTable = sampleTable;
        this.is64Bit = is64Bit;
        // Skips the first 12 bytes and reads the entry count; the first run must start at 1, which
        // leaves the reader at that run's next field.
        sampleTable.setPosition(12);
        this.sampleCount = sampleTable.readUnsignedIntToInt();
        chunkTable.setPosition(12);
        int totalChunks = chunkTable.readUnsignedIntToInt();
        this.chunksLeft = totalChunks;
        MediaUtils.requireValid("first_chunk must be 1", chunkTable.readInt() == 1);
        // Starts at -1 so the first advance lands on index 0, which equals nextChunkSample's
        // initial 0 and loads the first run.
        this.sampleIndex = -1;
    }

    public final boolean advance() {
        boolean z;
        int i = this.sampleIndex + 1;
        this.sampleIndex = i;
        // Returns false once every sample has been visited.
        if (i == this.sampleCount) {
            return false;
        }
        ByteReader byteReader = this.sampleTable;
        if (this.is64Bit) {
            this.sampleOffset = byteReader.readUnsignedLongToLong();
        } else {
            this.sampleOffset = byteReader.readUnsignedInt();
        }
        if (this.sampleIndex == this.nextChunkSample) {
            ByteReader byteReader2 = this.chunkTable;
            z = true;
            this.chunkIndex = byteReader2.readUnsignedIntToInt();
            byteReader2.skipBytes(4);
            int i2 = this.chunksLeft - 1;
            this.chunksLeft = i2;
            if (i2 > 0) {
                // Run starts are 1-based: a second run starting at 5 fires at index 4. On the last
                // run the value -1 is never reached.
                this.nextChunkSample = byteReader2.readUnsignedIntToInt() - 1;
            } else {
                this.nextChunkSample = -1;
            }
        } else {
            z = true;
        }
        return z;
    }
}
