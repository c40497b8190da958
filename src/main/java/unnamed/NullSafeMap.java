/*
 * Wraps a map and hides any entry under the null key from reads. containsKey and get treat a null
 * key as absent, size subtracts one, and isEmpty ignores that entry. keySet and entrySet pass
 * through CollectionUtil.filter with a NonNullPredicate. Writes, values() and toString() go
 * straight to the delegate, so put and remove still accept null keys.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class NullSafeMap implements Map {

   public final Map delegate;

   public NullSafeMap(Map delegate) {
      this.delegate = delegate;
   }

   @Override
   public final void clear() {
      this.delegate.clear();
   }

   @Override
   public final boolean containsKey(Object key) {
      boolean result;
      if (key != null && this.delegate.containsKey(key)) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final boolean containsValue(Object value) {
      // Searches only the values of the filtered entry set, through ValueIterator; a null argument
      // matches a stored null.
      Iterator iterator = this.entrySet().iterator();
      TransformingIterator values = new ValueIterator(iterator);
      while (values.hasNext()) {
         if (value == null) {
            if (values.next() == null) {
               return true;
            }
         } else if (value.equals(values.next())) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final Set entrySet() {
      return CollectionUtil.filter(this.delegate.entrySet(), new NonNullPredicate(0));
   }

   /**
    * A null argument never compares equal; other objects are compared through
    * MediaUtils.mapEquals.
    */
   @Override
   public final boolean equals(Object other) {
      boolean result;
      if (other != null && MediaUtils.mapEquals(this, other)) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final Object get(Object key) {
      Object value;
      if (key == null) {
         value = null;
      } else {
         value = this.delegate.get(key);
      }

      return value;
   }

   /**
    * Hashes the filtered entry set rather than the delegate.
    */
   @Override
   public final int hashCode() {
      return CollectionUtil.hashOf(this.entrySet());
   }

   @Override
   public final boolean isEmpty() {
      Map delegate = this.delegate;
      boolean result;
      // Example: a delegate holding only a null-keyed entry has size 1, yet counts as empty here,
      // and size() reports 0.
      if (delegate.isEmpty() || delegate.size() == 1 && delegate.containsKey(null)) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final Set keySet() {
      return CollectionUtil.filter(this.delegate.keySet(), new NonNullPredicate(1));
   }

   @Override
   public final Object put(Object key, Object value) {
      return this.delegate.put(key, value);
   }

   @Override
   public final void putAll(Map map) {
      this.delegate.putAll(map);
   }

   @Override
   public final Object remove(Object key) {
      return this.delegate.remove(key);
   }

   @Override
   public final int size() {
      Map delegate = this.delegate;
      int size = delegate.size();
      int nullEntries;
      if (delegate.containsKey(null)) {
         nullEntries = 1;
      } else {
         nullEntries = 0;
      }

      return size - nullEntries;
   }

   @Override
   public final String toString() {
      return this.delegate.toString();
   }

   @Override
   public final Collection values() {
      return this.delegate.values();
   }
}
