package unnamed;

/**
 * A selection override: the tracks of group a are to be played, whatever the selector would pick.
 */
public final class TrackSelectionOverride {
    public final TrackGroup a;

    public TrackSelectionOverride(TrackGroup group) {
        this.a = group;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof TrackSelectionOverride && ((TrackSelectionOverride) other).a.equals(a);
    }

    @Override
    public final int hashCode() {
        return a.hashCode();
    }
}
