package unnamed;

/**
 * The companion object of SocketConnection (SocketConnection.pool); its helpers are static
 * methods of the classes that use them. It is the per-thread HTTP date parser that
 * RemoteStreamLoader reads Date headers with.
 */
public final class PathCodec extends DateFormatHolder {
}
