package unnamed;

import java.util.List;

/**
 * The tracks a player offers for one kind (their labels) and the index of the selected one, -1
 * when none is.
 */
public class TrackSelection {
    public final int selected;
    public final List tracks;

    public TrackSelection(int selected, List tracks) {
        tracks.getClass();
        this.selected = selected;
        this.tracks = tracks;
    }

    /** No tracks, none selected. */
    public TrackSelection() {
        this(-1, EmptyList.INSTANCE);
    }
}
