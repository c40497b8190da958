/*
 * Immutable value holding three nullable properties of a probed video. toString, hashCode and
 * equals each cover all three and treat null safely.
 */
package unnamed;

public final class VideoProbe {
   public final Boolean interlaced;
   public final Double fps;
   public final String dynamicRange;

   public VideoProbe(Boolean interlaced, Double fps, String dynamicRange) {
      this.interlaced = interlaced;
      this.fps = fps;
      this.dynamicRange = dynamicRange;
   }

   @Override
   public final String toString() {
      return "VideoProbe(interlaced=" + this.interlaced + ", fps=" + this.fps + ", dynamicRange=" + this.dynamicRange + ")";
   }

   @Override
   public final int hashCode() {
      Boolean interlaced = this.interlaced;
      // Computed as 31 * (31 * h(interlaced) + h(fps)) + h(dynamicRange), with 0 for each null
      // field, so all-null gives 0.
      int result = (interlaced == null ? 0 : interlaced.hashCode()) * 31;
      Double fps = this.fps;
      result = (result + (fps == null ? 0 : fps.hashCode())) * 31;
      String dynamicRange = this.dynamicRange;
      return result + (dynamicRange != null ? dynamicRange.hashCode() : 0);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof VideoProbe)) {
         return false;
      } else {
         VideoProbe probe = (VideoProbe)other;
         if (!StringUtils3.areEqual(this.interlaced, probe.interlaced)) {
            return false;
         } else if (!StringUtils3.areEqual(this.fps, probe.fps)) {
            return false;
         } else {
            return StringUtils3.areEqual(this.dynamicRange, probe.dynamicRange);
        }
      }
   }
}
