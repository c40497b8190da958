package unnamed;

/**
 * A group of tracks that carry the same content in different formats, of which a player plays one
 * at a time.
 */
public class FormatGroup {
    public final Format[] formats;

    public FormatGroup(Format... formats) {
        this.formats = formats;
    }
}
