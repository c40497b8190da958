package unnamed;

import java.util.List;

/**
 * Every callback has an empty default body, so an implementation overrides only the events it
 * needs. Events it does not override are silently ignored.
 */
public interface PlayerListener3 {
    default void onPlayerError(TrackKey error) {}
    default void onMediaMetadataChanged(TrackEntries mediaMetadata) {}
    default void onPlaybackStateChanged(int state) {}
    default void onMediaItemTransition(MediaItem mediaItem, int reason) {}
    default void onRepeatModeChanged(int repeatMode, int numSelectionCallbacks) {}
    default void onPlayerErrorChanged(TrackList error) {}
    default void onVideoSizeChanged(Tracks videoSize) {}
    default void onIsLoadingChanged(boolean isLoading) {}
    default void onTimelineChanged(Event timeline) {}
    default void onAudioAttributesChanged(Format2 audioAttributes) {}
    default void onShuffleModeChanged(boolean shuffleModeEnabled) {}
    default void onSeekBackIncrementChanged(int seekBackIncrementMs) {}
    default void onSeekForwardIncrementChanged(int seekForwardIncrementMs) {}
    /**
     * Both the old and the new position arrive together with the reason, so a listener can compare
     * them without keeping its own copy.
     */
    default void onPositionDiscontinuity(int reason, PositionInfo oldPosition, PositionInfo newPosition) {}
    default void onPlayWhenReadyChanged(int playWhenReady) {}
    default void onPlaybackParametersChanged(TrackFormat2 playbackParameters) {}
    default void onRenderedFirstFrame() {}
    default void onCues(Defaults cueGroup) {}
    default void onDeviceInfoChanged(Format2 deviceInfo2) {}
    default void onMetadataChanged(PlayerConfig metadata) {}
    default void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {}
    default void onSeekStarted() {}
    default void onTracksChanged(List tracks) {}
    default void onDeviceVolumeChanged(int volume, boolean muted) {}
    default void onMuteChanged(int trackId, boolean muted) {}
    default void onVolumeChanged(float volume) {}
    default void onAvailableCommandsChanged(PlaybackParameters availableCommands) {}
}
