package unnamed;

/**
 * A selection override: the tracks of group a are to be played, whatever the selector would pick.
 */
public final class TrackIndices3 {
    public final TrackGroup a;

    public TrackIndices3(TrackGroup group) {
        this.a = group;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof TrackIndices3 && ((TrackIndices3) other).a.equals(a);
    }

    @Override
    public final int hashCode() {
        return a.hashCode();
    }
}
