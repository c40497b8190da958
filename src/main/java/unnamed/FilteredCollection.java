/*
 * Presents the elements of a backing collection that pass a predicate as a live Set view. Reads
 * count or test only matching elements, and writes go through to the backing collection. Before
 * anything is added, add and addAll pass the predicate result for each new element to
 * AppHelper.requireTrue. Removal methods touch only matching elements. Nothing is cached, so size
 * and isEmpty rescan the source each time, and iteration wraps the source iterator in a
 * FilteringIterator.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;
import java.util.Set;

public class FilteredCollection extends AbstractCollection implements Set {
   public final Collection source;
   public final ObjectFilter predicate;

   public FilteredCollection(Collection source, ObjectFilter predicate) {
      this.source = source;
      this.predicate = predicate;
   }

   @Override
   public final boolean add(Object element) {
      // The predicate is checked before the source is touched, so the backing collection changes
      // only after AppHelper.requireTrue returns.
      AppHelper.requireTrue(this.predicate.apply(element));
      return this.source.add(element);
   }

   @Override
   public final boolean addAll(Collection elements) {
      // Every element is checked first, and only then is the whole batch handed to source.addAll
      // in one call.
      Iterator iterator = elements.iterator();

      while(iterator.hasNext()) {
         AppHelper.requireTrue(this.predicate.apply(iterator.next()));
      }

      return this.source.addAll(elements);
   }

   @Override
   public final void clear() {
      Collection source = this.source;
      boolean randomAccess = source instanceof RandomAccess;
      ObjectFilter predicate = this.predicate;
      // For random-access lists, matching elements are removed by compacting the kept ones to the
      // front in one pass. For example, with [a, X, b, X] and X matching, a stays at 0, b is
      // copied to 1, kept ends at 2, and subList(2, 4).clear() drops the tail.
      if (randomAccess && source instanceof List) {
         List list = (List)source;
         int kept = 0;

         // Compact the elements that are kept to the front, then cut off the rest.
         for(int index = 0; index < list.size(); ++index) {
            Object element = list.get(index);
            if (!predicate.apply(element)) {
               if (index > kept) {
                  // If the list refuses set, MediaUtil.removeMatchingRange takes over with the
                  // current kept and index, and this method returns at once.
                  try {
                     list.set(kept, element);
                  } catch (UnsupportedOperationException e) {
                     MediaUtil.removeMatchingRange(list, predicate, kept, index);
                     return;
                  } catch (IllegalArgumentException e) {
                     MediaUtil.removeMatchingRange(list, predicate, kept, index);
                     return;
                  }
               }

               ++kept;
            }
         }

         list.subList(kept, list.size()).clear();
      } else {
         // Other collections remove matching elements one by one through the source iterator.
         Iterator iterator = source.iterator();

         while(iterator.hasNext()) {
            if (predicate.apply(iterator.next())) {
               iterator.remove();
            }
         }
      }

   }

   @Override
   public final boolean contains(Object element) {
      Collection source = this.source;
      // Calling getClass throws NullPointerException when source is null.
      source.getClass();

      boolean found;
      // If the source rejects the element with ClassCastException or NullPointerException, the
      // element counts as absent. An element that is found must still pass the predicate.
      try {
         found = source.contains(element);
      } catch (ClassCastException e) {
         found = false;
      } catch (NullPointerException e) {
         found = false;
      }

      return found ? this.predicate.apply(element) : false;
   }

   @Override
   public final boolean containsAll(Collection elements) {
      // Returns false at the first element this view does not contain, and true for an empty
      // argument.
      Iterator iterator = elements.iterator();

      Object element;
      do {
         if (!iterator.hasNext()) {
            return true;
         }

         element = iterator.next();
      } while(this.contains(element));

      return false;
   }

   @Override
   public final boolean equals(Object other) {
      return NetworkUtils.setEquals(this, other);
   }

   @Override
   public final int hashCode() {
      return NetworkUtils.hashSet(this);
   }

   @Override
   public final boolean isEmpty() {
      // Stops at the first match, and matchIndex only records whether one was found. An empty
      // source, or one with no matches, gives true.
      Iterator iterator = this.source.iterator();

      int matchIndex;
      while(true) {
         if (iterator.hasNext()) {
            Object element = iterator.next();
            if (!this.predicate.apply(element)) {
               continue;
            }

            matchIndex = 0;
            break;
         }

         matchIndex = -1;
         break;
      }

      boolean hasMatch;
      if (matchIndex != -1) {
         hasMatch = true;
      } else {
         hasMatch = false;
      }

      return !hasMatch;
   }

   @Override
   public final Iterator iterator() {
      Iterator iterator = this.source.iterator();
      iterator.getClass();
      return new FilteringIterator(iterator, this.predicate);
   }

   @Override
   public final boolean remove(Object element) {
      boolean removed;
      // Only elements inside the view are removed, because contains checks both membership and the
      // predicate before source.remove runs.
      if (this.contains(element) && this.source.remove(element)) {
         removed = true;
      } else {
         removed = false;
      }

      return removed;
   }

   @Override
   public final boolean removeAll(Collection elements) {
      // A non-matching source element stays even if the argument lists it.
      Iterator iterator = this.source.iterator();

      boolean modified = false;
      while(iterator.hasNext()) {
         Object element = iterator.next();
         if (this.predicate.apply(element) && elements.contains(element)) {
            iterator.remove();
            modified = true;
         }
      }

      return modified;
   }

   @Override
   public final boolean retainAll(Collection elements) {
      // Non-matching source elements are kept whatever the argument holds, since they lie outside
      // the view.
      Iterator iterator = this.source.iterator();

      boolean modified = false;
      while(iterator.hasNext()) {
         Object element = iterator.next();
         if (this.predicate.apply(element) && !elements.contains(element)) {
            iterator.remove();
            modified = true;
         }
      }

      return modified;
   }

   @Override
   public final int size() {
      // Scans the whole source, so the cost grows with the source rather than the view.
      Iterator iterator = this.source.iterator();
      int count = 0;

      while(iterator.hasNext()) {
         Object element = iterator.next();
         if (this.predicate.apply(element)) {
            ++count;
         }
      }

      return count;
   }

   @Override
   public final Object[] toArray() {
      Iterator iterator = this.iterator();
      ArrayList list = new ArrayList();

      while(true) {
         // The cast depends on iterator() returning a FilteringIterator.
         FilteringIterator filtering = (FilteringIterator)iterator;
         if (!filtering.hasNext()) {
            return list.toArray();
         }

         list.add(filtering.next());
      }
   }

   @Override
   public final Object[] toArray(Object[] array) {
      Iterator iterator = this.iterator();
      ArrayList list = new ArrayList();

      while(true) {
         FilteringIterator filtering = (FilteringIterator)iterator;
         if (!filtering.hasNext()) {
            return list.toArray(array);
         }

         list.add(filtering.next());
      }
   }
}
