package unnamed;

/**
 * Warnings of the media parsers, written to the log.
 */
public final class ErrorHandler {
    private ErrorHandler() {
    }

    public static void logWarning(String tag, String message) {
        StringUtils3.logWarning(tag, message);
    }

    public static void logWarningWithError(String tag, String message, Throwable throwable) {
        Preconditions.logWarning(tag, message, throwable);
    }
}
