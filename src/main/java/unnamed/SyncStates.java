package unnamed;

/**
 * The sync states a new delay picker starts from: READY, which shows no status line until the
 * player reports another.
 */
public final class SyncStates {
    public static final Duration INITIAL = Duration.READY;

    private SyncStates() {
    }
}
