package unnamed;

/**
 * A provisioning request of a media DRM: the data to send, and the server to send it to.
 */
public final class ProvisioningInfo {
    public final byte[] data;
    public final String defaultUrl;

    public ProvisioningInfo(byte[] data, String defaultUrl) {
        this.data = data;
        this.defaultUrl = defaultUrl;
    }
}
