package unnamed;

/**
 * Maps a time in microseconds to the index of the sample at that time.
 */
public interface SampleIndexMapper {
    long toSampleIndex(long timeUs);
}
