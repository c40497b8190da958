/*
 * Mutable pair of start and end times; the no-argument constructor sets both to the same sentinel
 * value.
 */
package unnamed;

public final class TimeRange {
   public long startUs;
   public long endUs;

   public TimeRange() {
      this(-9223372036854775807L, -9223372036854775807L);
   }

   public TimeRange(long startUs, long endUs) {
      this.startUs = startUs;
      this.endUs = endUs;
   }
}
