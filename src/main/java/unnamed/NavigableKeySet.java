/*
 * A navigable set of the keys of a NavigableMap held with an owner. Each lookup asks the map for
 * the matching key. Each range or reversed view wraps the map's matching sub-map in a new set with
 * the same owner, so the view follows that map. Polling removes the key through the set's own
 * iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.SortedMap;
import java.util.SortedSet;

public final class NavigableKeySet extends KeySetView implements NavigableSet {
   public final CollectionStats owner;

   public NavigableKeySet(CollectionStats owner, NavigableMap map) {
      super(owner, map);
      this.owner = owner;
   }

   @Override
   public final NavigableMap backingMap() {
      // The constructor only ever receives a NavigableMap, so this cast of the inherited field
      // holds.
      return (NavigableMap)(SortedMap)this.map;
   }

   @Override
   public final Object ceiling(Object element) {
      return this.backingMap().ceilingKey(element);
   }

   @Override
   public final Iterator descendingIterator() {
      // Uses the reversed view's iterator, which lets pollLast remove the largest key through it.
      return ((MultimapKeySetView)this.descendingSet()).iterator();
   }

   @Override
   public final NavigableSet descendingSet() {
      NavigableMap map = this.backingMap().descendingMap();
      return new NavigableKeySet(this.owner, map);
   }

   @Override
   public final Object floor(Object element) {
      return this.backingMap().floorKey(element);
   }

   @Override
   public final NavigableSet headSet(Object toElement, boolean inclusive) {
      NavigableMap map = this.backingMap().headMap(toElement, inclusive);
      return new NavigableKeySet(this.owner, map);
   }

   @Override
   public final Object higher(Object element) {
      return this.backingMap().higherKey(element);
   }

   @Override
   public final Object lower(Object element) {
      return this.backingMap().lowerKey(element);
   }

   @Override
   public final Object pollFirst() {
      // Takes the smallest key from the ascending iterator and removes it through that iterator.
      // An empty set returns null and changes nothing.
      MultiViewIterator it = (MultiViewIterator)this.iterator();
      boolean hasNext = it.hasNext();
      Object first = null;
      if (!hasNext) {
         return first;
      } else {
         first = it.next();
         it.remove();
         return first;
      }
   }

   @Override
   public final Object pollLast() {
      // Mirrors pollFirst from the other end: keys 1, 5 and 9 give 9 and leave 1 and 5.
      Iterator it = this.descendingIterator();
      boolean hasNext = it.hasNext();
      Object last = null;
      if (hasNext) {
         last = it.next();
         it.remove();
      }

      return last;
   }

   @Override
   public final NavigableSet subSet(Object fromElement, boolean fromInclusive, Object toElement, boolean toInclusive) {
      NavigableMap map = this.backingMap().subMap(fromElement, fromInclusive, toElement, toInclusive);
      return new NavigableKeySet(this.owner, map);
   }

   @Override
   public final NavigableSet tailSet(Object fromElement, boolean inclusive) {
      NavigableMap map = this.backingMap().tailMap(fromElement, inclusive);
      return new NavigableKeySet(this.owner, map);
   }

   @Override
   public final SortedSet headSet(Object toElement) {
      // The one-bound forms follow SortedSet rules: headSet excludes toElement, tailSet includes
      // fromElement, and subSet includes only its low end.
      return this.headSet(toElement, false);
   }

   @Override
   public final SortedSet subSet(Object fromElement, Object toElement) {
      return this.subSet(fromElement, true, toElement, false);
   }

   @Override
   public final SortedSet tailSet(Object fromElement) {
      return this.tailSet(fromElement, true);
   }
}
