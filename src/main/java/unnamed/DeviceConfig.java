package unnamed;

/**
 * Where a udp:// or rtp:// channel is received, as the kernel parses its address: the host and
 * port to bind, the source address, whether it is multicast, the FCC (fast channel change)
 * options handed to the native session, and the Huawei variant flag.
 */
public final class DeviceConfig {
    public final String address;
    public final int port;
    public final String source;
    public final boolean multicast;
    public final String nativeOptions;
    public final boolean option;

    public DeviceConfig(String address, int port, String source, boolean multicast, String nativeOptions, boolean option) {
        this.address = address;
        this.port = port;
        this.source = source;
        this.multicast = multicast;
        this.nativeOptions = nativeOptions;
        this.option = option;
    }
}
