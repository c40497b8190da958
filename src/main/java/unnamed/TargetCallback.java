/*
 * Runs one callback picked by kind for the target channel. Kinds 0 and 1 handle a loaded bitmap:
 * they clear the pending artwork request, then store the icon and refresh metadata only if target
 * is still the current background item and a media session exists. Kind 2 tests whether a channel
 * has target's URL. Any other kind toggles target's favourite.
 */
package unnamed;

import io.dalvitor.TvActivity;

public final class TargetCallback implements Callback {
   public final int kind;
   public final Channel2 target;

   public TargetCallback(Channel2 target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke(Object value) {
      Channel2 target = this.target;
      switch (this.kind) {
      case 0: {
         ThemedBitmap bitmap = (ThemedBitmap) value;
         Unit result = Unit.INSTANCE;
         // Cleared before the checks, so the request is reset even when a null or stale bitmap is
         // dropped.
         BackgroundPlayback.artworkRequest = null;
         if (bitmap != null && BackgroundPlayback.currentItem == target && BackgroundPlayback.mediaSession != null) {
            BackgroundPlayback.artwork = bitmap.icon;
            BackgroundPlayback.updateMetadata();
         }

         return result;
      }
      case 1: {
         ThemedBitmap bitmap = (ThemedBitmap) value;
         Unit result = Unit.INSTANCE;
         BackgroundPlayback.artworkRequest = null;
         if (bitmap != null && BackgroundPlayback.currentItem == target && BackgroundPlayback.mediaSession != null) {
            BackgroundPlayback.artwork = bitmap.icon;
            BackgroundPlayback.updateMetadata();
         }

         return result;
      }
      case 2: {
         Channel2 channel = (Channel2) value;
         // Yields the comparison result rather than Unit, so callers of this kind get a
         // boolean-style answer.
         return StringUtils3.areEqual(channel.url, target.url);
      }
      default: {
         boolean checked = ((Boolean) value).booleanValue();
         Object lock = TvActivity.lock;
         // The Boolean argument is unboxed first, so a null value throws before the favourite is
         // toggled.
         ChannelStore.toggleFavorite(target);
         return Unit.INSTANCE;
      }
      }
   }
}
