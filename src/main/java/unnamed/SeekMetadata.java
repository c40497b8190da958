package unnamed;

/**
 * Turns a time in microseconds into the stream's own time, the value a BinarySeeker searches for.
 */
public interface SeekMetadata {
    long getAnchor(long timeUs);
}
