/*
 * Delivers one field of a PlaybackInfo snapshot to a listener, chosen by the what code fixed at
 * construction.
 */
package unnamed;

public final class ListenerNotifier implements Consumer {
   public final int what;
   public final PlaybackInfo source;


    public ListenerNotifier(PlaybackInfo source, int what) {
      this.what = what;
      this.source = source;
   }

    @Override
    public final void invoke(Object listener) {
      int what = this.what;
      PlaybackInfo state = this.source;
      // The listener must be an ExoPlayerListener, or the cast throws.
      ExoPlayerListener target = (ExoPlayerListener)listener;
      // Codes 0 to 8 each map to one callback, and any other code reports the tracks from
      // trackSelectorResult. Codes 1 and 3 pass playWhenReady as the second argument. Codes 7 and
      // 8 both send playbackError, but through different callbacks.
      switch (what) {
         case 0: {
            target.getClass();
            target.onIsLoadingChanged(state.isLoading);
            break;
         }
         case 1: {
            boolean playWhenReady = state.playWhenReady;
            target.onPlayerStateChanged(state.playbackState, playWhenReady);
            break;
         }
         case 2:
            target.onPlaybackStateChanged(state.playbackState);
            break;
         case 3: {
            boolean playWhenReady = state.playWhenReady;
            target.onPlayWhenReadyOrReasonChanged(state.playWhenReadyChangeReason, playWhenReady);
            break;
         }
         case 4:
            target.onPlaybackSuppressionReasonChanged(state.playbackSuppressionReason);
            break;
         case 5:
            target.onIsPlayingChanged(state.isPlaying());
            break;
         case 6:
            target.onPlaybackParametersChanged(state.playbackParameters);
            break;
         case 7:
            target.onPlayerErrorChanged(state.playbackError);
            break;
         case 8:
            target.onPlayerError(state.playbackError);
            break;
         default:
            target.onTracksChanged((Tracks) state.trackSelectorResult.tracks);
      }

   }
}
