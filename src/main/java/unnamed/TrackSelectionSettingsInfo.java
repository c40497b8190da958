package unnamed;

/**
 * Track selection parameters, as analytics listeners are told of them; see TrackSelectionSettings.
 */
public interface TrackSelectionSettingsInfo {
}
