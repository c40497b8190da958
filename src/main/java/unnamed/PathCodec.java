package unnamed;

/**
 * The companion object of SocketConnection (SocketConnection.pool); its helpers are static
 * methods of the classes that use them, so it holds nothing.
 */
public final class PathCodec {
}
