package unnamed;

/**
 * The translation service did not answer in time. Shared instance: use INSTANCE.
 */
public final class TimeoutError extends TranslateException {
    public static final TimeoutError INSTANCE = new TimeoutError();

    private TimeoutError() {
    }
}
