package unnamed;

/**
 * The metadata of the media, as analytics listeners are told of it; see TrackEntries.
 */
public interface MetadataInfo {
}
