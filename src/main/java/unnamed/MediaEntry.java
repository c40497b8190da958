package unnamed;

/**
 * A media item, as analytics listeners are told of a transition to it; see MediaItem.
 */
public interface MediaEntry {
}
