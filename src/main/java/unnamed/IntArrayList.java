/*
 * Presents an int array as a list of boxed Integers, reading the stored array directly on each
 * call.
 */
package unnamed;

import java.util.RandomAccess;

public final class IntArrayList extends AbstractChannelList implements RandomAccess {
   public final int[] values;

   public IntArrayList(int[] values) {
      this.values = values;
   }

   @Override
   public final int getSize() {
      return this.values.length;
   }

   @Override
   public final boolean contains(Object element) {
      // Only Integer arguments can match. A Long holding a value in the array still returns false.
      if (!(element instanceof Integer)) {
         return false;
      }
      return ArrayUtils.indexOf(this.values, ((Number) element).intValue()) >= 0;
   }

   @Override
   public final Object get(int index) {
      return this.values[index];
   }

   @Override
   public final int indexOf(Object element) {
      if (!(element instanceof Integer)) {
         return -1;
      }
      return ArrayUtils.indexOf(this.values, ((Number) element).intValue());
   }

   @Override
   public final boolean isEmpty() {
      return this.values.length == 0;
   }

   @Override
   public final int lastIndexOf(Object element) {
      if (element instanceof Integer) {
         int value = ((Number) element).intValue();
         int[] values = this.values;
         // Scans backward from the last slot. For {4, 7, 4}, lastIndexOf(4) checks index 2 first
         // and returns 2. An empty array returns -1.
         int index = values.length - 1;
         if (index >= 0) {
            while (true) {
               int previous = index - 1;
               if (value == values[index]) {
                  return index;
               }
               if (previous < 0) {
                  return -1;
               }
               index = previous;
            }
         }
      }
      return -1;
   }
}
