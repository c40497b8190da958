package unnamed;

/**
 * Provides the DRM session managers of media items; their licence requests go through the data
 * source factory e.
 */
public final class k7 {
    public final int kind;
    public gh e;

    public k7(int kind) {
        this.kind = kind;
    }
}
