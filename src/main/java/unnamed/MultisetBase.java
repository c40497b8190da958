/*
 * The base of an immutable multiset whose per-element counts are read through the IntPrefixSums
 * fields sizes and totalSize, with the base casting itself to that type. Most operations go
 * through getEntries, a lazily cached set of counted entries. Iteration expands each entry,
 * copyIntoArray writes each element count times, and equals, hashCode and toString compare or
 * format the entries. asList caches its list in the same way.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public abstract class MultisetBase extends ImmutableCollection implements Collection
{
 public static final int EMPTY_FLAG;
 public transient ImmutableArrayList keySetCache;
 public transient ImmutableHashSet entriesCache;

 static {
  EMPTY_FLAG = 0;
 }

 @Override
 public final ImmutableList asList() {
  ImmutableList cached = keySetCache;
  if (cached == null) {
   ImmutableList created = super.asList();
   keySetCache = (ImmutableArrayList) created;
   return created;
  }
  return cached;
 }

 @Override
 public final int copyIntoArray(int i, Object[] objArr) {
  Iterator it = getEntries().iterator();
  while (it.hasNext()) {
   CountedEntry entry = (CountedEntry) it.next();
   // Writes entry.element count times starting at i. Example: entries (a,2) and (b,1) starting at
   // i = 0 fill slots 0 and 1 with a, fill slot 2 with b, and return 3.
   Arrays.fill(objArr, i, entry.count() + i, entry.element);
   i += entry.count();
  }
  return i;
 }

 @Override
 public final ChainedIterator iterator() {
  ChainedIterator it = getEntries().iterator();
  return new MultisetElementIterator(it);
 }

 @Override
 public final boolean contains(Object obj) {
  return ((IntPrefixSums) this).sizes.countOf(obj) > 0;
 }

 @Override
 public final boolean equals(Object obj) {
  if (obj == this) {
   return true;
  }
  if (obj instanceof MultisetBase) {
   MultisetBase multisetBase = (MultisetBase) obj;
   // Total size and distinct-entry count are compared first as a cheap reject. After that, every
   // entry of the other multiset must have the same count here, and because the distinct counts
   // match, this check covers both directions.
   if (((IntPrefixSums) this).totalSize != ((IntPrefixSums) multisetBase).totalSize || getEntries().size() != multisetBase.getEntries().size()) {
    return false;
   }
   Iterator it = multisetBase.getEntries().iterator();
   while (it.hasNext()) {
    CountedEntry entry = (CountedEntry) it.next();
    if (((IntPrefixSums) this).sizes.countOf(entry.element) != entry.count()) {
     return false;
    }
   }
   return true;
  }
  return false;
 }

 @Override
 public final int hashCode() {
  return NetworkUtils.hashSet(getEntries());
 }

 @Override
 public final String toString() {
  return getEntries().toString();
 }

 /**
  * Cached on first use; an empty multiset shares RegularImmutableSet.p, the empty set.
  */
 public final ImmutableHashSet getEntries() {
  ImmutableHashSet entries = entriesCache;
  if (entries == null) {
   if (this.isEmpty()) {
    entries = RegularImmutableSet.p;
   } else {
    entries = new MultisetSetView(this, 0);
   }
   entriesCache = entries;
  }
  return entries;
 }
}
