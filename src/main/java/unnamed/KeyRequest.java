package unnamed;

/**
 * A key request of a media DRM: the data to send, the licence server (empty when the caller picks
 * it) and the request type.
 */
public final class KeyRequest {
    public final byte[] data;
    public final String licenseServerUrl;
    public final int requestType;

    public KeyRequest(byte[] data, String licenseServerUrl, int requestType) {
        this.data = data;
        this.licenseServerUrl = licenseServerUrl;
        this.requestType = requestType;
    }
}
