package unnamed;

/**
 * Timed metadata of a stream, as analytics listeners are given it; MetadataEntries holds its entries
 * and their presentation time.
 */
public interface Metadata extends TimedMetadataInfo {
}
