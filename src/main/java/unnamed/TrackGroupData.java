package unnamed;

/**
 * The formats of one track group, as a video candidate is given them.
 */
public final class TrackGroupData extends FormatGroup {
    public TrackGroupData(Format... formats) {
        super(formats);
    }
}
