package unnamed;

/**
 * The media source factory of the player: sources read through the data source factory and the
 * extractors factory, and get their DRM from the provider set with g.
 */
public final class dk {
    public final gh dataSourceFactory;
    public final hj extractorsFactory;
    public k7 drmSessionManagerProvider;

    public dk(gh dataSourceFactory, hj extractorsFactory) {
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
    }

    public final dk g(k7 drmSessionManagerProvider) {
        drmSessionManagerProvider.getClass();
        this.drmSessionManagerProvider = drmSessionManagerProvider;
        return this;
    }
}
