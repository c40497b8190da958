package unnamed;

/**
 * The player failed; message says why.
 */
public final class PlayerError extends BaseKey {
    public final String message;

    public PlayerError(String message) {
        this.message = message;
    }
}
