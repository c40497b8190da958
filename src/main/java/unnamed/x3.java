package unnamed;

/**
 * A data source factory whose requests are first rewritten; kind 21 rewrites them with a
 * RequestRewriter before the upstream factory's source reads them.
 */
public final class x3 implements gh {
    public final gh upstream;
    public final Object resolver;
    public final int kind;

    public x3(gh upstream, Object resolver, int kind) {
        this.upstream = upstream;
        this.resolver = resolver;
        this.kind = kind;
    }
}
