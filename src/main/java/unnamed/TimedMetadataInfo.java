package unnamed;

/**
 * Timed metadata, as analytics listeners are told of it; see Metadata.
 */
public interface TimedMetadataInfo {
}
