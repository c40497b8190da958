/*
 * Callbacks a player can invoke to report changes in playback, media, tracks, errors and settings;
 * every method has an empty default body, so an implementer overrides only the events it handles.
 */
package unnamed;

import java.util.List;

/**
 * A new method added here with a default body keeps existing implementations compiling.
 */
public interface ExoPlayerListener {
    default void onAvailableCommandsChanged(PlayerCommands availableCommands) {}
    default void onMetadata(MetadataEntries metadata) {}
    default void onPlaybackStateChanged(int state) {}
    default void onMediaItemTransition(MediaItem mediaItem, int reason) {}
    default void onRepeatModeChanged(int repeatMode, int numSelectionCallbacks) {}
    default void onCueGroup(CueGroup cueGroup) {}
    default void onTracksChanged(Tracks tracks) {}
    default void onIsPlayingChanged(boolean isPlaying) {}
    default void onVideoSizeChanged(VideoSize videoSize) {}
    default void onPlayerError(PlayerException error) {}
    default void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {}
    default void onSeekBackIncrementChanged(int seekBackIncrementMs) {}
    default void onPlaybackSuppressionReasonChanged(int reason) {}
    default void onPositionDiscontinuity(int reason, PositionInfo oldPosition, PositionInfo newPosition) {}
    /**
     * Here playWhenReady arrives as an int, unlike the boolean passed to onPlayerStateChanged.
     */
    default void onPlayWhenReadyChanged(int playWhenReady) {}
    default void onMediaMetadataChanged(MediaItemMetadata mediaMetadata) {}
    default void onRenderedFirstFrame() {}
    default void onAudioAttributesChanged(Defaults audioAttributes) {}
    default void onPlayerErrorChanged(PlayerException error) {}
    default void onTrackSelectionParametersChanged(TrackSelectionSettings parameters) {}
    default void onIsLoadingChanged(boolean isLoading) {}
    default void onSeekStarted() {}
    /**
     * Cues arrive as a raw List, so overriders must cast each element themselves.
     */
    default void onCues(List cues) {}
    default void onPlayerStateChanged(int playbackState, boolean playWhenReady) {}
    /**
     * The reason comes before the flag, the reverse of onPlayerStateChanged's argument order.
     */
    default void onPlayWhenReadyOrReasonChanged(int reason, boolean playWhenReady) {}
    default void onVolumeChanged(float volume) {}
    default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}
}
