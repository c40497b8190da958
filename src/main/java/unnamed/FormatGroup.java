package unnamed;

/**
 * A group of tracks that carry the same content in different formats, of which a player plays one
 * at a time.
 */
public final class FormatGroup {
    public final TrackFormat[] formats;

    public FormatGroup(TrackFormat... formats) {
        this.formats = formats;
    }
}
