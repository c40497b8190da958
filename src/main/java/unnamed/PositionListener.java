package unnamed;

/**
 * A decoder fed through buffers it hands out: dequeue an input buffer, fill it and give it back
 * with releaseInputBuffer, then take decoded output with dequeueOutputBuffer. onPosition tells it
 * the playback position, setMinimumPtsUs the time before which input is dropped.
 */
public interface PositionListener {
    /** An empty input buffer to fill, or null when none is free. */
    Object dequeueInputBuffer();

    /** Queues an input buffer from dequeueInputBuffer, filled, for decoding. */
    void releaseInputBuffer(Object buffer);

    /** Decoded output, or null when none is ready. */
    Object dequeueOutputBuffer();

    void flush();

    void reset();

    void setMinimumPtsUs(long timeUs);

    void onPosition(long positionUs);
}
