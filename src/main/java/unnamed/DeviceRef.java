package unnamed;

/**
 * One device the Pro licence is on: its id on the licence server, its platform ("android",
 * "ios" …), model and form ("phone", "tablet" …), whether it is this device, whether it is the
 * managing device, and when it was last seen (negative when never).
 */
public final class DeviceRef {
    public final long id;
    public final String platform;
    public final String model;
    public final String deviceType;
    public final boolean isLocal;
    public final boolean isManaged;
    public final long lastSeen;

    public DeviceRef(long id, String platform, String model, String deviceType, boolean isLocal, boolean isManaged, long lastSeen) {
        this.id = id;
        this.platform = platform;
        this.model = model;
        this.deviceType = deviceType;
        this.isLocal = isLocal;
        this.isManaged = isManaged;
        this.lastSeen = lastSeen;
    }
}
