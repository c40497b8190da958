package unnamed;

/**
 * A session that is on, with its details.
 */
public final class ActiveSession implements SessionState {
    public final SessionInfo info;

    public ActiveSession(SessionInfo info) {
        this.info = info;
    }
}
