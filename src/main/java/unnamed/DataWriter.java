package unnamed;

/**
 * Where a track's cues are written as samples: the track output (sink), the buffer the bytes pass
 * through (scratch), and the track's format once it is known.
 */
public final class DataWriter {
    public final ResultSink sink;
    public final ByteReader scratch = new ByteReader();
    public Format format;

    public DataWriter(ResultSink sink) {
        this.sink = sink;
    }
}
