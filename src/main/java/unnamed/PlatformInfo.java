package unnamed;

/**
 * The device, model, maker and SDK level in one label, as Bundles.DEVICE_INFO gives it.
 */
public final class PlatformInfo {
    public static final String label = Bundles.DEVICE_INFO;

    private PlatformInfo() {
    }
}
