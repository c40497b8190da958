package unnamed;

/**
 * Whether requests go through the rewrite proxy, as RewriteRules holds it.
 */
public final class ProxySettings {
    public static final ProxySettings INSTANCE = new ProxySettings();

    private ProxySettings() {
    }

    public final boolean isEnabled() {
        return RewriteRules.INSTANCE.isEnabled();
    }
}
