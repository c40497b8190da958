package unnamed;

/**
 * Passes one field of the state to one listener callback, chosen by what.
 */
public final class ListenerNotifier implements Consumer {
   public final int what;
   public final PlaybackState4 source;


    public ListenerNotifier(PlaybackState4 source, int what) {
      this.what = what;
      this.source = source;
   }

    @Override
    public final void invoke(Object listener) {
      int what = this.what;
      PlaybackState4 state = this.source;
      PlayerListener3 target = (PlayerListener3)listener;
      // Cases 1 and 3 pass playWhenReady together with a second field. Case 5 evaluates
      // isPlaying() at delivery time. The default passes the video size from the track selector
      // result.
      switch (what) {
         case 0: {
            boolean loading = state.isLoading;
            target.getClass();
            target.onSkipSilenceEnabledChanged(state.isLoading);
            break;
         }
         case 1: {
            boolean playWhenReady = state.playWhenReady;
            target.onDeviceVolumeChanged(state.playbackState, playWhenReady);
            break;
         }
         case 2:
            target.onPlaybackStateChanged(state.playbackState);
            break;
         case 3: {
            boolean playWhenReady = state.playWhenReady;
            target.onMuteChanged(state.playWhenReadyChangeReason, playWhenReady);
            break;
         }
         case 4:
            target.onSeekForwardIncrementChanged(state.playbackSuppressionReason);
            break;
         case 5:
            target.onIsLoadingChanged(state.isPlaying());
            break;
         case 6:
            target.onAvailableCommandsChanged(state.playbackParameters);
            break;
         case 7:
            target.onDeviceInfoChanged(state.playbackError);
            break;
         case 8:
            target.onAudioAttributesChanged(state.playbackError);
            break;
         default:
            target.onVideoSizeChanged((Tracks) state.trackSelectorResult.videoSize);
      }

   }
}
