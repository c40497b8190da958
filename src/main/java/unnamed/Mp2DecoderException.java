package unnamed;

/**
 * A decoder failed to decode its input.
 */
public final class Mp2DecoderException extends DecoderException {
    public Mp2DecoderException(String message) {
        super(message);
    }

    public Mp2DecoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
