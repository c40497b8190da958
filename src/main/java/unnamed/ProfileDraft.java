/*
 * Holds mutable fields for a portal profile being edited. Every string starts empty, valid and
 * editable start true, and subscribed starts false.
 */
package unnamed;

public final class ProfileDraft {
    public String serverUrl;

    public ProfileDraft(String macAddress, int flags) {
        // Flag bit 2 discards the passed MAC address, leaving it empty like the other fields.
        if ((flags & 2) != 0) {
            macAddress = "";
        }
        this.serverUrl = "";
        this.macAddress = macAddress;
        this.username = "";
        this.password = "";
        this.deviceId = "";
        this.deviceId2 = "";
        this.serialNumber = "";
        this.valid = true;
        this.editable = true;
        this.name = "";
    }

    public String macAddress;

    public String username;

    public String password;

    public String deviceId;

    public String deviceId2;

    public String serialNumber;

    public boolean valid;

    public boolean editable;

    public String name;

    /**
     * Set to true by SubscriptionInputAction once the draft has been turned into a subscription.
     */
    public boolean subscribed;
}
