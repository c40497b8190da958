/*
 * A checked exception carrying a message, a cause, or both, so callers must catch or declare it.
 */
package unnamed;

public class DecoderException extends Exception {

    public DecoderException(String message) {
        super(message);
    }

    public DecoderException(String message, Throwable cause) {
        super(message, cause);
    }

    public DecoderException(Throwable cause) {
        super(cause);
    }
}
