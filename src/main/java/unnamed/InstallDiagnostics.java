package unnamed;

/**
 * Walks a run of media chunks: next moves to the following chunk and tells whether there is one;
 * the times are those of the current chunk.
 */
public interface InstallDiagnostics {
    boolean next();

    long getStartTimeUs();

    long getEndTimeUs();
}
