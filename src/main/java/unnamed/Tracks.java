package unnamed;

/**
 * The tracks of the current selection: one TrackGroupStatus per track group.
 */
public final class Tracks {
    public final ImmutableList groups;

    public Tracks(ImmutableList groups) {
        this.groups = groups;
    }
}
