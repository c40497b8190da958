package unnamed;

/**
 * How an audio output's track is configured: the bytes of one frame (-1 when unknown, as for
 * encoded audio) and the track's buffer.
 */
public final class OutputConfig {
    public final int bytesPerFrame;
    public final TrackBuffer buffer;

    public OutputConfig(int bytesPerFrame, int bufferSize) {
        this.bytesPerFrame = bytesPerFrame;
        this.buffer = new TrackBuffer(bufferSize);
    }

    /** The track's buffer, size bytes long. */
    public static final class TrackBuffer {
        public final int size;

        public TrackBuffer(int size) {
            this.size = size;
        }
    }
}
