/*
 * Computes a grown capacity for a required element count: about one and a half times the current
 * size, or the next power of two if that is still short, capped at MAX_VALUE on overflow.
 */
package unnamed;

public abstract class CapacityBuffer {
   public abstract CapacityBuffer withValue(Object value);

   public static int newCapacity(int current, int required) {
      if (required >= 0) {
         if (required <= current) {
            return current;
         }

         int capacity = current + (current >> 1) + 1;
         if (capacity < required) {
            // E.g. current 4, required 100: 4+2+1=7 is too small, so highestOneBit(99)=64 is
            // doubled to 128.
            capacity = Integer.highestOneBit(required - 1) << 1;
         }

         return capacity < 0 ? Integer.MAX_VALUE : capacity;
      }

      Checks.fail("cannot store more than MAX_VALUE elements");
      return 0;
   }
}
