/*
 * Read-only ListIterator over positions 0 to size, with the cursor i lying between elements;
 * subclasses supply elementAt. next() returns element i and then advances; previous() steps back
 * first and then returns, so next followed by previous yields the same element twice. Both throw
 * when the cursor has no element on their side.
 */
package unnamed;

import java.util.ListIterator;

public abstract class IndexedListIterator extends ChainedIterator implements ListIterator {
   public final int size;
   public int i;

   public IndexedListIterator(int size, int index) {
      // The start index may equal size, giving an iterator already at the end.
      Assertions.checkPositionIndex(index, size);
      this.size = size;
      this.i = index;
   }

   public abstract Object elementAt(int index);

   @Override
   public final void add(Object e) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean hasNext() {
      return this.i < this.size;
   }

   @Override
   public final boolean hasPrevious() {
      return this.i > 0;
   }

   @Override
   public final Object next() {
      if (this.hasNext()) {
         int current = this.i++;
         return this.elementAt(current);
      } else {
         Exceptions.throwNoSuchElement();
         return null;
      }
   }

   @Override
   public final int nextIndex() {
      return this.i;
   }

   @Override
   public final Object previous() {
      if (this.hasPrevious()) {
         --this.i;
         return this.elementAt(this.i);
      } else {
         Exceptions.throwNoSuchElement();
         return null;
      }
   }

   @Override
   public final int previousIndex() {
      return this.i - 1;
   }

   @Override
   public final void set(Object e) {
      throw new UnsupportedOperationException();
   }
}
