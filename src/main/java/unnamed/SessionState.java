package unnamed;

/**
 * Where the app's install session stands; SessionStore.current holds it, and only an
 * ActiveSession carries details.
 */
public interface SessionState {
}
