/*
 * Subclass of ErrorCodeException that passes the wrapped exception and the integer code unchanged
 * to its parent.
 */
package unnamed;

public final class CodecException extends ErrorCodeException {
    public CodecException(Exception exc, int i) {
        super(exc, i);
    }
}
