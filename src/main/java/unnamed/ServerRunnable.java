package unnamed;

/** NativeReleaseTask3 under the name the web server's shutdown uses. */
public final class ServerRunnable extends NativeReleaseTask3 {
    public ServerRunnable(RetryTimer server, int phase) {
        super(server, phase);
    }
}
