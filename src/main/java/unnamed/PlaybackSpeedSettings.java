package unnamed;

/**
 * Playback speed and pitch, as analytics listeners are told of them; see PlaybackParameters.
 */
public interface PlaybackSpeedSettings {
}
