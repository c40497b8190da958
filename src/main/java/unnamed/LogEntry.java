package unnamed;

/**
 * One buffered diagnostics line: when it was logged, the tag shown in brackets (the logging
 * thread's name) and the text.
 */
public final class LogEntry {
    public final long timeMillis;
    public final String level;
    public final String message;

    public LogEntry(long timeMillis, String level, String message) {
        this.timeMillis = timeMillis;
        this.level = level;
        this.message = message;
    }
}
