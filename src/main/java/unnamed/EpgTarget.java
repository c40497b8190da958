package unnamed;

import java.util.ArrayList;

/**
 * A queued image load: its cache key, url and pixel size, the cache revisions taken when it was
 * queued, the bindings waiting for the bitmap, and whether the load has started.
 */
public final class EpgTarget {
    public final String key;
    public final String url;
    public final int size;
    public final long revision;
    public final long keyRevision;
    public final ArrayList<ActionBinding> callbacks = new ArrayList<>();
    public boolean loading;

    public EpgTarget(String key, String url, int size, long revision, long keyRevision) {
        this.key = key;
        this.url = url;
        this.size = size;
        this.revision = revision;
        this.keyRevision = keyRevision;
    }
}
