package unnamed;

/**
 * The address-rewriting bridge (CodecFactory2) that connections of one request share while the
 * rewrite rules are on.
 */
public final class ProxyHandle {
    public final CodecFactory2 bridge;

    public ProxyHandle(Callback redirectLogger) {
        this.bridge = new CodecFactory2(redirectLogger);
    }
}
