/*
 * Value object for video track choices: labels, keys and a selected index. formats is the same
 * list as keys, so equals and hashCode cover it through keys.
 */
package unnamed;

import java.util.List;

public final class VideoTracks {
   public final List labels;
   public final List keys;
   public final int selected;
   /** The same list as keys. */
   public final List formats;

   public VideoTracks(int selected, List labels, List keys) {
      // keys must be non-null; labels is not checked, yet hashCode calls labels.hashCode(), so a
      // null labels would fail there.
      keys.getClass();
      this.labels = labels;
      this.keys = keys;
      this.formats = keys;
      this.selected = selected;
   }

   @Override
   public final String toString() {
      return "VideoTracks(labels=" + this.labels + ", keys=" + this.keys + ", selected=" + this.selected + ")";
   }

   @Override
   public final int hashCode() {
      return (this.labels.hashCode() * 31 + this.keys.hashCode()) * 31 + Integer.hashCode(this.selected);
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (!(other instanceof VideoTracks)) {
            return false;
         }

         VideoTracks tracks = (VideoTracks)other;
         if (!StringUtils3.areEqual(this.labels, tracks.labels)) {
            return false;
         }

         if (!StringUtils3.areEqual(this.keys, tracks.keys)) {
            return false;
         }

         if (this.selected != tracks.selected) {
            return false;
         }
      }

      return true;
   }

   public VideoTracks() {
      // Starts with no selection (-1) and empty lists for both labels and keys.
      this(-1, EmptyListConstant.g, EmptyListConstant.g);
   }
}
