package unnamed;

/**
 * The platform's failure to create an audio track.
 */
public final class AudioInitError extends Exception {
    public AudioInitError(String message) {
        super(message);
    }
}
