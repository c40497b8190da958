package unnamed;

/**
 * Track selection parameters, as analytics listeners are told of them; see PlayerConfig.
 */
public interface VideoMetadata {
}
