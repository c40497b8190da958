package unnamed;

/**
 * The media source factory of a player: its sources read through the data source factory and the
 * extractors factory, and get their DRM from the provider set with g.
 */
public class ServiceLocator {
    public final Object dataSourceFactory;
    public final Object extractorsFactory;
    public DrmSessionManagerProvider drmSessionManagerProvider;

    public ServiceLocator(Object dataSourceFactory, Object extractorsFactory) {
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
    }

    public final ServiceLocator g(DrmSessionManagerProvider drmSessionManagerProvider) {
        drmSessionManagerProvider.getClass();
        this.drmSessionManagerProvider = drmSessionManagerProvider;
        return this;
    }
}
