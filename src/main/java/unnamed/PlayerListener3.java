package unnamed;

import java.util.List;

/**
 * Every callback has an empty default body, so an implementation overrides only the events it
 * needs. Events it does not override are silently ignored.
 */
public interface PlayerListener3 {
    default void onAvailableCommandsChanged(TrackKey availableCommands) {}
    default void onMetadata(TrackEntries metadata) {}
    default void onPlaybackStateChanged(int state) {}
    default void onMediaItemTransition(MediaItem mediaItem, int reason) {}
    default void onRepeatModeChanged(int repeatMode, int numSelectionCallbacks) {}
    default void onCueGroup(TrackList cueGroup) {}
    default void onTracksChanged(Tracks tracks) {}
    default void onIsPlayingChanged(boolean isPlaying) {}
    default void onVideoSizeChanged(Event videoSize) {}
    default void onPlayerError(Format2 error) {}
    default void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {}
    default void onSeekBackIncrementChanged(int seekBackIncrementMs) {}
    default void onPlaybackSuppressionReasonChanged(int reason) {}
    /**
     * Both the old and the new position arrive together with the reason, so a listener can compare
     * them without keeping its own copy.
     */
    default void onPositionDiscontinuity(int reason, PositionInfo oldPosition, PositionInfo newPosition) {}
    default void onPlayWhenReadyChanged(int playWhenReady) {}
    default void onMediaMetadataChanged(TrackFormat2 mediaMetadata) {}
    default void onRenderedFirstFrame() {}
    default void onAudioAttributesChanged(Defaults audioAttributes) {}
    default void onPlayerErrorChanged(Format2 error) {}
    default void onTrackSelectionParametersChanged(PlayerConfig parameters) {}
    default void onIsLoadingChanged(boolean isLoading) {}
    default void onSeekStarted() {}
    default void onCues(List cues) {}
    default void onPlayerStateChanged(int playbackState, boolean playWhenReady) {}
    default void onPlayWhenReadyOrReasonChanged(int reason, boolean playWhenReady) {}
    default void onVolumeChanged(float volume) {}
    default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}
}
