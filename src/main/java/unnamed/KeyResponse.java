package unnamed;

/** The answer of a key or provisioning server to a posted request. */
public class KeyResponse {
    public final ResponseData response;

    public KeyResponse(ResponseData response) {
        this.response = response;
    }
}
