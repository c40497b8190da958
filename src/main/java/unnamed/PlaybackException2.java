/*
 * An ErrorCodeException that carries a wrapped exception and an integer code, with an optional
 * message.
 */
package unnamed;

public final class PlaybackException2 extends ErrorCodeException {
    public PlaybackException2(String str, Exception exception, int i) {
        super(str, exception, i);
    }

    public PlaybackException2(Exception exception, int i) {
        super(exception, i);
    }
}
