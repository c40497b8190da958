package unnamed;

/**
 * A data source factory whose requests are first rewritten; kind 21 rewrites them with a
 * RequestRewriter before the upstream factory's source reads them.
 */
public final class ResolvingDataSourceFactory implements DataSourceFactory {
    public final DataSourceFactory upstream;
    public final Object resolver;
    public final int kind;

    public ResolvingDataSourceFactory(DataSourceFactory upstream, Object resolver, int kind) {
        this.upstream = upstream;
        this.resolver = resolver;
        this.kind = kind;
    }
}
