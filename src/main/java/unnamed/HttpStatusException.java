package unnamed;

import java.util.Map;

/**
 * An HTTP response whose status code is not one of success (error code 2004). The response's
 * header fields are kept, for instance to follow a redirect.
 */
public final class HttpStatusException extends NetworkIoException {
    public final int responseCode;
    public final Map headerFields;

    public HttpStatusException(int responseCode, Map headerFields) {
        super("Response code: " + responseCode, 2004);
        this.responseCode = responseCode;
        this.headerFields = headerFields;
    }
}
