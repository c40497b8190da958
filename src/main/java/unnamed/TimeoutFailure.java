package unnamed;

/**
 * A player operation that did not finish in time: which one (operation) and after how long.
 */
public final class TimeoutFailure extends RuntimeException {
    public final int operation;
    public final int timeoutMs;

    public TimeoutFailure(int operation, int timeoutMs) {
        super("Operation " + operation + " timed out after " + timeoutMs + " ms");
        this.operation = operation;
        this.timeoutMs = timeoutMs;
    }
}
