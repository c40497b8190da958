/*
 * Iterator adapter whose transform maps each Map.Entry element to its value; an element of any
 * other type fails with ClassCastException.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class ValueIterator extends TransformingIterator {
   public ValueIterator(@NotNull Iterator iterator) {
      super(iterator);
   }

   @Override
   public final Object transform(Object object) {
      return ((Map.Entry)object).getValue();
   }
}
