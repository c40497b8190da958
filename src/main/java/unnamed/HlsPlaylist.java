package unnamed;

import java.util.List;

/**
 * A playlist of a streaming manifest: the URI the playlist's own URIs are relative to, its tags,
 * and whether it is closed.
 */
public abstract class HlsPlaylist {
    public final String baseUri;
    public final List tags;
    public final boolean isClosed;

    public HlsPlaylist(String baseUri, List tags, boolean isClosed) {
        this.baseUri = baseUri;
        this.tags = tags;
        this.isClosed = isClosed;
    }

    /** A copy of the playlist restricted to the given stream keys. */
    public abstract Object a(List list);
}
