package unnamed;

/**
 * The player's listener for its renderers' reports; config is the player it belongs to.
 */
public final class ServiceRef {
    public final SourceConfig config;

    public ServiceRef(SourceConfig config) {
        this.config = config;
    }
}
