package unnamed;

/**
 * A decoder fed through buffers it hands out: dequeue an input buffer, fill it and queue it, then
 * take decoded output with dequeueOutputBuffer. Output before the seek time is decoded but
 * dropped.
 */
public interface Decoder {
    /** An empty input buffer to fill, or null when none is free. */
    Object dequeueInputBuffer();

    /** Queues an input buffer from dequeueInputBuffer, filled, for decoding. */
    void queueInputBuffer(Object inputBuffer);

    /** Decoded output, or null when none is ready. */
    Object dequeueOutputBuffer();

    /** Drops all input and output not yet handed back. */
    void flush();

    /** Output for input before timeUs is dropped. */
    void setSeekTimeUs(long timeUs);

    void release();
}
