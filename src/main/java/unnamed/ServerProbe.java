package unnamed;

/**
 * Asks for access to the local network before a server on it is reached:
 * LocalNetworkPermission.requestLocalNetworkPermission.
 */
public final class ServerProbe {
    private ServerProbe() {
    }

    public static void check(String url, boolean knownLocal, Callback callback) {
        LocalNetworkPermission.requestLocalNetworkPermission(url, knownLocal, callback);
    }
}
