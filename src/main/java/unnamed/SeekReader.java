package unnamed;

/**
 * Reads the input at a BinarySeeker's current estimate and says where the target time lies from
 * there.
 */
public interface SeekReader {
    SeekResult readSeekResult(ExtractorInput2 input, long targetTime);

    /** The search has ended. */
    void reset();
}
