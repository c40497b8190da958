package unnamed;

/**
 * The platform could not be asked which decoders it has.
 */
public final class DecoderQueryException extends Exception {
    public DecoderQueryException(Throwable cause) {
        super("Failed to query underlying media codecs", cause);
    }
}
