package unnamed;

/** Removes the guide cache files no source uses (AppState.cleanupEpgCache): kind 0 after start-up, kind 1 when retried. */
public final class StateRunnable implements Runnable {
    public final AppState state;
    public final int kind;

    public StateRunnable(AppState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.state.cleanupEpgCache();
    }
}
