package unnamed;

/**
 * StreamFetchManager.updateStatus under the name some callers use: records a checked address's
 * latency (or error code).
 */
public final class OutcomeTracker {

    private OutcomeTracker() {
    }

    public static void applyOutcome(String url, int latency) {
        StreamFetchManager.updateStatus(url, latency);
    }
}
