package unnamed;

/**
 * Seeks in an Ogg stream: reports positions to read from and, once the stream is known, the seek
 * points of the whole stream.
 */
public interface OggSeeker {
    /** The stream's seek points, or null while they can't be built yet. */
    SeekableSource createSeekPoints();

    /**
     * Where the reader must continue: a value below -1 asks for a read from position -(value + 2);
     * -1 means no jump is needed.
     */
    long readPosition(ExtractorInput2 input);

    /** Starts seeking to timeUs; the next readPosition tells where to read. */
    void seek(long timeUs);
}
