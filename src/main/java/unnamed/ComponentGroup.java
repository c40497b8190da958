package unnamed;

/**
 * A track selector: it selects the tracks the renderers play, and tells the playback loop
 * (allocator) when its selection has to be made again.
 */
public abstract class ComponentGroup {
    /** The playback loop told of changed selection parameters; set by the player. */
    public Allocator allocator;
}
