package unnamed;

/**
 * A decoder failed to decode its input.
 */
public final class DecoderException2 extends AppException2 {
    public DecoderException2(String message) {
        super(message);
    }

    public DecoderException2(String message, Throwable cause) {
        super(message, cause);
    }
}
