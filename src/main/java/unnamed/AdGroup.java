/*
 * Holds one ad group as parallel arrays, where index i describes one ad through its media item,
 * its state, its time in microseconds, its id and its AdSlotState. The constructor checks that the
 * array lengths agree and derives each ad's URI from its media item. AdPlaybackState looks groups
 * up by index and prints each ad's state and time.
 */
package unnamed;

import android.net.Uri;

import java.util.Arrays;

public final class AdGroup {
   public final int adGroupCount;
   public final MediaItem[] mediaItems;
   public final AdSlotState[] adPlaybackStates;
   public final int[] adGroupStates;
   public final String[] adGroupIds;
   public final long[] adGroupTimesUs;
   public final Uri[] adUris;

   static {
      CommonUtils.checkAll(0, 1, 2, 3, 4);
      CommonUtils.checkAll(5, 6, 7, 8, 9);
      Bundles.checkId(10);
      Bundles.checkId(11);
   }

   public AdGroup(int adGroupCount, int[] adGroupStates, MediaItem[] mediaItems, long[] adGroupTimesUs, String[] adGroupIds, AdSlotState[] adPlaybackStates) {
      // The media items set the ad count, and the states and the playback states must have that
      // same length for both requireTrue checks to pass; the lengths of the times and the ids are
      // not checked.
      int itemCount = mediaItems.length;
      boolean sameLength = true;
      if (adGroupStates.length != itemCount) {
         sameLength = false;
      }

      AppHelper.requireTrue(sameLength);
      AppHelper.requireTrue(adGroupStates.length == adPlaybackStates.length);
      this.adGroupCount = adGroupCount;
      this.adGroupStates = adGroupStates;
      this.mediaItems = mediaItems;
      this.adGroupTimesUs = adGroupTimesUs;
      Uri[] uris = new Uri[mediaItems.length];
      this.adUris = uris;

      for(int index = 0; index < uris.length; ++index) {
         MediaItem item = mediaItems[index];
         Uri uri;
         // An ad without a media item keeps a null URI; for an item that is present, getClass()
         // throws NullPointerException at once when the item has no local configuration.
         if (item == null) {
            uri = null;
         } else {
            LocalConfiguration config = item.localConfiguration;
            config.getClass();
            uri = config.uri;
         }

         this.adUris[index] = uri;
      }

      this.adGroupIds = adGroupIds;
      this.adPlaybackStates = adPlaybackStates;
   }

   // 返回之后第一个状态为 0 或 1 的下标，没有则返回数组长度
   public final int nextAdGroupIndex(int index) {
      // The search starts after index, so -1 searches from the start: with states [2, 0, 3] and
      // index -1, index 0 is skipped and 1 is returned.
      ++index;

      while(true) {
         int[] states = this.adGroupStates;
         if (index < states.length) {
            int state = states[index];
            if (state != 0 && state != 1) {
               ++index;
               continue;
            }
         }

         return index;
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && AdGroup.class == other.getClass()) {
         AdGroup that = (AdGroup)other;
         // adUris is left out because it is derived from mediaItems; the count and every other
         // array must match element by element.
         if (this.adGroupCount != that.adGroupCount || !Arrays.equals(this.mediaItems, that.mediaItems) || !Arrays.equals(this.adGroupStates, that.adGroupStates) || !Arrays.equals(this.adGroupTimesUs, that.adGroupTimesUs) || !Arrays.equals(this.adGroupIds, that.adGroupIds) || !Arrays.equals(this.adPlaybackStates, that.adPlaybackStates)) {
            return false;
         }

         return true;
      }

      return false;
   }

   @Override
   public final int hashCode() {
      return (((((Arrays.hashCode(this.mediaItems) + (this.adGroupCount * 31 - 1) * 961) * 31 + Arrays.hashCode(this.adGroupStates)) * 31 + Arrays.hashCode(this.adGroupTimesUs)) * 29791 + Arrays.hashCode(this.adGroupIds)) * 31 + Arrays.hashCode(this.adPlaybackStates)) * 31;
   }
}
