/*
 * Listener for player events, where a class implements it and overrides only the callbacks it
 * needs. Each callback carries the new value of one aspect of the player, so a caller can notify
 * one reference about every change.
 */
package unnamed;

import java.util.List;

/**
 * Told of what happens to a player: its state, timeline, position jumps, tracks, errors, cues,
 * video size and audio settings. Every method does nothing unless overridden.
 */
public interface PlayerEvents {
    default void onAvailableCommandsChanged(AvailableCommands commands) {}
    default void onMetadata(TimedMetadataInfo metadata) {}
    default void onPlaybackStateChanged(int state) {}
    default void onMediaItemTransition(MediaEntry mediaItem, int reason) {}
    default void onSurfaceSizeChanged(int width, int height) {}
    default void onCueGroup(CueBatch cues) {}
    default void onTracksChanged(Tracks tracks) {}
    default void onIsPlayingChanged(boolean isPlaying) {}
    default void onVideoSizeChanged(VideoSize videoSize) {}
    default void onPlayerError(PlaybackFailure error) {}
    default void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {}
    default void onAudioSessionIdChanged(int audioSessionId) {}
    default void onPlaybackSuppressionReasonChanged(int reason) {}
    /**
     * Both the position before the jump and the one after it are passed, along with the reason
     * code.
     */
    default void onPositionDiscontinuity(int reason, PositionSnapshot oldPosition, PositionSnapshot newPosition) {}
    default void onTimelineChanged(int reason) {}
    default void onMediaMetadataChanged(MetadataInfo mediaMetadata) {}
    default void onRenderedFirstFrame() {}
    default void onAudioAttributesChanged(Defaults audioAttributes) {}
    default void onPlayerErrorChanged(PlaybackFailure error) {}
    default void onTrackSelectionParametersChanged(TrackSelectionSettingsInfo parameters) {}
    default void onIsLoadingChanged(boolean isLoading) {}
    default void onSeekProcessed() {}
    /**
     * Takes a raw List, unlike onCueGroup, which takes a CueBatch; a listener that overrides only
     * one of them gets no calls made to the other.
     */
    default void onCues(List cues) {}
    default void onDeviceVolumeChanged(int volume, boolean muted) {}
    /**
     * The reason comes before the new flag, which is the reverse of the order in most of the other
     * callbacks.
     */
    default void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {}
    default void onVolumeChanged(float volume) {}
    default void onPlaybackParametersChanged(PlaybackSpeedSettings playbackParameters) {}
}
