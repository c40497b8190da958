package unnamed;

/**
 * The details of an active session: target is the address actions of the session open instead.
 */
public final class SessionInfo {
    public final String target;

    public SessionInfo(String target) {
        this.target = target;
    }
}
