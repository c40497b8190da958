package unnamed;

/** Host names of service addresses, as CodecFactory reads them. */
public final class HostNames {
    private HostNames() {
    }

    /** The host of the address, or null when it has none. */
    public static String extractHost(String url) {
        return CodecFactory.extractHost(url);
    }
}
