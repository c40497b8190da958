package unnamed;

/**
 * The local-network permission check of LocalNetworkPermission under the names some callers use:
 * true when url points into the local network while the permission is not granted.
 */
public final class LocalServer {

    private LocalServer() {
    }

    public static boolean isLocalNetworkBlocked(String url) {
        return LocalNetworkPermission.needsLocalNetworkPermission(url);
    }

    public static boolean needsLocalNetworkPermission(String url) {
        return LocalNetworkPermission.needsLocalNetworkPermission(url);
    }
}
