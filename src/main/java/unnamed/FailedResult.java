package unnamed;

/**
 * A call of the system player that threw, kept as a value in place of its result.
 */
public final class FailedResult {
    public final Throwable error;

    public FailedResult(Throwable error) {
        this.error = error;
    }
}
