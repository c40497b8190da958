package unnamed;

/** A licence server's answer, as the DRM callback hands it back. */
public final class LicenseResponse extends KeyResponse {
    public LicenseResponse(ResponseData response) {
        super(response);
    }
}
