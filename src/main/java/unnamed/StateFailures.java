package unnamed;

/**
 * Throws for a failed state check that has no message.
 */
public final class StateFailures {
    private StateFailures() {
    }

    public static void illegalState() {
        throw new IllegalStateException();
    }
}
