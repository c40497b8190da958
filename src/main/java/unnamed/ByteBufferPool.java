package unnamed;

/**
 * What a pool processor belongs to: pool is its owner (the renderers factory that made it), kind
 * the use it was made for.
 */
public final class ByteBufferPool {
    public final int kind;
    public Object pool;

    public ByteBufferPool(int kind) {
        this.kind = kind;
    }
}
