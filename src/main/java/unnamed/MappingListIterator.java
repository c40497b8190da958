/*
 * A read-only ListIterator over a delegate ListIterator that maps each element it yields through a
 * function taken from the source list. Index queries go straight to the delegate. add and set
 * always throw UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ListIterator;

public final class MappingListIterator extends TransformingIterator implements ListIterator {
   public final int mode;
   public final AbstractList source;

   public MappingListIterator(AbstractList source, ListIterator delegate, int mode) {
      super(delegate);
      this.mode = mode;
      this.source = source;
   }

   @Override
   public final void add(Object value) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean hasPrevious() {
      return ((ListIterator) this.delegate).hasPrevious();
   }

   @Override
   public final int nextIndex() {
      return ((ListIterator) this.delegate).nextIndex();
   }

   @Override
   public final Object previous() {
      // Stepping backward maps the element through transform as well, so both directions yield
      // mapped values.
      return this.transform(((ListIterator) this.delegate).previous());
   }

   @Override
   public final int previousIndex() {
      return ((ListIterator) this.delegate).previousIndex();
   }

   @Override
   public final void set(Object value) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final Object transform(Object value) {
      // Mode 0 expects source to be a TransformedList and applies its function. Any other mode
      // expects a WrappedSequentialList and applies its extra. A source of the other type throws
      // ClassCastException.
      switch (this.mode) {
      case 0:
         return ((TransformedList) this.source).function.apply(value);
      default:
         return ((WrappedSequentialList) this.source).extra.apply(value);
      }
   }
}
