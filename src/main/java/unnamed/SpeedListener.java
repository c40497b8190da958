package unnamed;

/**
 * Told when the playback speed and pitch change.
 */
public interface SpeedListener {
    void onPlaybackParametersChanged(PlaybackParameters parameters);
}
