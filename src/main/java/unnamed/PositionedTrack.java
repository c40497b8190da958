package unnamed;

/** A track with its position among the tracks of its group; groups sort by their first track's position. */
public final class PositionedTrack {
    public final int position;

    public PositionedTrack(int position) {
        this.position = position;
    }
}
