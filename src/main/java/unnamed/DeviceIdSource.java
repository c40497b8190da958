package unnamed;

/**
 * This device's id as the licence knows it, which the LAN activation skips among the devices it
 * finds.
 */
public final class DeviceIdSource {
    public final Object execute() {
        return LicenseManager.licenseState.optString("device");
    }
}
