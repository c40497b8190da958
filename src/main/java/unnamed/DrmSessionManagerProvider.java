package unnamed;

/**
 * Provides the DRM session managers of media items; their licence requests go through the data
 * source factory e.
 */
public final class DrmSessionManagerProvider {
    public final int kind;
    public DataSourceFactory e;

    public DrmSessionManagerProvider(int kind) {
        this.kind = kind;
    }
}
