/*
 * BaseKey subtype that carries an error message string.
 */
package unnamed;

public final class PlaybackError extends BaseKey {
    public final String message;

    public PlaybackError(String message) {
        this.message = message;
    }
}
