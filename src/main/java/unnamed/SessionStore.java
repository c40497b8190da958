package unnamed;

/**
 * Holds the current session state; null while there is none.
 */
public final class SessionStore {
    public static SessionState current;
}
