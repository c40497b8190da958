package unnamed;

/**
 * A TV this phone was paired with, as tv-pairs.json keeps it: the TV's id, the access key it
 * gave, the host it was reached at and its name. Callers read some fields under other names,
 * which hold the same values.
 */
public final class PairSaveRequest {
    public final String id;
    public final String key;
    public final String host;
    public final String name;
    /** The same as key. */
    public final String accessKey;
    /** The same as host. */
    public final String address;
    /** The same as id. */
    public final String deviceId;
    /** The same as name. */
    public final String deviceName;
    /** The same as host. */
    public final String pairCode;

    public PairSaveRequest(String id, String key, String host, String name) {
        this.id = id;
        this.key = key;
        this.host = host;
        this.name = name;
        this.accessKey = key;
        this.address = host;
        this.deviceId = id;
        this.deviceName = name;
        this.pairCode = host;
    }
}
