/*
 * DecoderException subtype that passes its message, and an optional cause, straight to the
 * superclass.
 */
package unnamed;

public final class PlaybackException extends DecoderException {
    public PlaybackException(String str) {
        super(str);
    }

    public PlaybackException(String str, Throwable th) {
        super(str, th);
    }
}
