package unnamed;

/** The playback lines of the drawing diagnostics log (GlTraceLogger). */
public final class PlaybackTrace {
    public static final PlaybackTrace INSTANCE = new PlaybackTrace();

    private PlaybackTrace() {
    }

    public final void log(String message) {
        GlTraceLogger.INSTANCE.appendLog(message);
    }
}
