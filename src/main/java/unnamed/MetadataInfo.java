package unnamed;

/**
 * The metadata of the media, as analytics listeners are told of it; see MetadataEntries.
 */
public interface MetadataInfo {
}
