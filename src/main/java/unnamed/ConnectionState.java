package unnamed;

/**
 * The state a decoder reports once it is connected and shows the stream.
 */
public final class ConnectionState extends BaseKey {
    public static final ConnectionState INSTANCE = new ConnectionState();

    private ConnectionState() {
    }
}
