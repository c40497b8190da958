package unnamed;

import java.io.IOException;

/** The platform refused a cleartext (plain HTTP) connection; error code 2007. */
public final class CleartextNotPermittedException extends NetworkIoException {
    public CleartextNotPermittedException(String message, IOException cause, int errorCode) {
        super(message, cause, errorCode);
    }
}
