package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * What every playlist has: its base address (name), its tags (tracks) and whether its segments
 * can be decoded on their own (enabled).
 */
public abstract class MediaGroupBase {
    public final String name;
    public final List tracks;
    public final boolean enabled;

    public MediaGroupBase(String name, List tracks, boolean enabled) {
        this.name = name;
        this.tracks = Collections.unmodifiableList(tracks);
        this.enabled = enabled;
    }

    /** This playlist keeping only the renditions the stream keys select. */
    public abstract Object withSelection(List keys);
}
