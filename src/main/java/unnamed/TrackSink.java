package unnamed;

/**
 * One track's output, as an extractor output hands it out.
 */
public interface TrackSink extends ResultSink {
}
