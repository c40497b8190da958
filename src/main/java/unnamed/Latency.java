/*
 * Wraps a latency in milliseconds with value equality, and formats millisecond counts for display.
 */
package unnamed;

import java.util.Arrays;

public final class Latency {
   public final int millis;

   public Latency(int millis) {
      this.millis = millis;
   }

   // Negative values mean the probe timed out
   public static final String formatMillis(int millis) {
      if (millis < 0) {
         return "超时";
      }
      if (millis >= 1000) {
         // Splits at 1000 and zero-pads the remainder: 1234 gives "1,234 ms", 1005 gives "1,005
         // ms". Below 1000, 42 gives "42 ms".
         return String.format("%d,%03d ms",
               Arrays.copyOf(new Object[]{Integer.valueOf(millis / 1000), Integer.valueOf(millis % 1000)}, 2));
      }
      return millis + " ms";
   }

   @Override
   public final String toString() {
      return StringConcat.join(this.millis, "Latency(ms=", ")");
   }

   @Override
   public final int hashCode() {
      return Integer.hashCode(this.millis);
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof Latency) {
         int otherMillis = ((Latency) other).millis;
         if (this.millis == otherMillis) {
            return true;
         }
      }
      return false;
   }
}
