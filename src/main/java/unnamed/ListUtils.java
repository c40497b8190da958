package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Operations on lists and other iterables that return new collections and leave their input
 * unchanged.
 */
public final class ListUtils {
    private ListUtils() {
    }

    /** The element at index, or null when index is outside the list. */
    public static Object getOrNull(int index, List list) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /**
     * Joins the elements with separator between them, prefix before and postfix after. A null
     * prefix or postfix counts as empty; transform, when given, maps each element to its text.
     * The mask tells which of the trailing arguments were left at their defaults.
     */
    public static String joinToString(Iterable iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Callback transform, int mask) {
        if ((mask & 1) != 0 || separator == null) {
            separator = ", ";
        }
        if ((mask & 2) != 0 || prefix == null) {
            prefix = "";
        }
        if ((mask & 4) != 0 || postfix == null) {
            postfix = "";
        }
        if ((mask & 32) != 0) {
            transform = null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        int count = 0;
        for (Object element : iterable) {
            if (++count > 1) {
                sb.append(separator);
            }
            if (transform != null) {
                sb.append((CharSequence) transform.invoke(element));
            } else if (element == null || element instanceof CharSequence) {
                sb.append((CharSequence) element);
            } else if (element instanceof Character) {
                sb.append(((Character) element).charValue());
            } else {
                sb.append(element.toString());
            }
        }
        sb.append(postfix);
        return sb.toString();
    }

    /** A new list of the collection's elements followed by element. */
    public static ArrayList plus(Collection collection, Object element) {
        ArrayList result = new ArrayList(collection.size() + 1);
        result.addAll(collection);
        result.add(element);
        return result;
    }

    /** A new list of the collection's elements followed by those of elements. */
    public static ArrayList plus(Collection collection, Iterable elements) {
        ArrayList result;
        if (elements instanceof Collection) {
            result = new ArrayList(collection.size() + ((Collection) elements).size());
            result.addAll(collection);
            result.addAll((Collection) elements);
        } else {
            result = new ArrayList(collection);
            for (Object element : elements) {
                result.add(element);
            }
        }
        return result;
    }

    /** A new list of the collection's elements followed by element. */
    public static ArrayList plusElement(Collection collection, Object element) {
        ArrayList result = new ArrayList(collection.size() + 1);
        result.addAll(collection);
        result.add(element);
        return result;
    }

    /** A new set of the set's elements followed by element, in their order. */
    public static LinkedHashSet plusElement(Set set, Object element) {
        LinkedHashSet result = new LinkedHashSet(set);
        result.add(element);
        return result;
    }

    /** A new list without the first occurrence of element. */
    public static List minus(Iterable iterable, Object element) {
        ArrayList result = new ArrayList();
        boolean removed = false;
        for (Object item : iterable) {
            if (!removed && StringUtils3.areEqual(item, element)) {
                removed = true;
            } else {
                result.add(item);
            }
        }
        return result;
    }

    /** The elements of an array as a read-only list, in order. */
    public static List toList(Object[] array) {
        return toList(Arrays.asList(array));
    }

    /** A read-only copy: empty, single or a list of all elements in order. */
    public static List toList(Iterable iterable) {
        if (iterable instanceof Collection) {
            Collection collection = (Collection) iterable;
            switch (collection.size()) {
                case 0:
                    return EmptyList.INSTANCE;
                case 1:
                    return Collections.singletonList(collection instanceof List
                            ? ((List) collection).get(0) : collection.iterator().next());
                default:
                    return new ArrayList(collection);
            }
        }
        ArrayList result = new ArrayList();
        for (Object element : iterable) {
            result.add(element);
        }
        switch (result.size()) {
            case 0:
                return EmptyList.INSTANCE;
            case 1:
                return Collections.singletonList(result.get(0));
            default:
                return result;
        }
    }

    /** A new modifiable list with the collection's elements. */
    public static ArrayList toMutableList(Collection collection) {
        return new ArrayList(collection);
    }

    /** A set of the elements that keeps their first order. */
    public static Set toSet(Iterable iterable) {
        LinkedHashSet result = new LinkedHashSet();
        for (Object element : iterable) {
            result.add(element);
        }
        return result;
    }

    public static HashSet toHashSet(Iterable iterable) {
        HashSet result = new HashSet();
        for (Object element : iterable) {
            result.add(element);
        }
        return result;
    }

    /** The elements found both in first and in second, in first's order. */
    public static Set intersect(Iterable first, Iterable second) {
        Set result = toSet(first);
        result.retainAll(second instanceof Collection ? (Collection) second : toList(second));
        return result;
    }

    public static Object first(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }

    public static Object first(Iterable iterable) {
        if (iterable instanceof List) {
            return first((List) iterable);
        }
        Iterator iterator = iterable.iterator();
        if (!iterator.hasNext()) {
            throw new NoSuchElementException("Collection is empty.");
        }
        return iterator.next();
    }

    public static Object firstOrNull(List list) {
        return list.isEmpty() ? null : list.get(0);
    }

    public static Object last(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(list.size() - 1);
    }

    public static Object lastOrNull(List list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public static int[] toIntArray(Collection collection) {
        int[] result = new int[collection.size()];
        int i = 0;
        for (Object element : collection) {
            result[i++] = ((Number) element).intValue();
        }
        return result;
    }

    /** The first count elements, or all of them when there are fewer. */
    public static List take(Iterable iterable, int count) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested element count " + count + " is less than zero.");
        }
        ArrayList result = new ArrayList();
        if (count == 0) {
            return EmptyList.INSTANCE;
        }
        for (Object element : iterable) {
            result.add(element);
            if (result.size() == count) {
                break;
            }
        }
        return toList(result);
    }

    /** The last count elements, or all of them when there are fewer. */
    public static List takeLast(List list, int count) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested element count " + count + " is less than zero.");
        }
        int size = list.size();
        if (count >= size) {
            return toList(list);
        }
        return toList(list.subList(size - count, size));
    }

    /** All elements but the first count. */
    public static List drop(int count, Iterable iterable) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested element count " + count + " is less than zero.");
        }
        ArrayList result = new ArrayList();
        int index = 0;
        for (Object element : iterable) {
            if (index++ >= count) {
                result.add(element);
            }
        }
        return toList(result);
    }

    /** All elements but the last count. */
    public static List dropLast(int count, List list) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested element count " + count + " is less than zero.");
        }
        return take(list, Math.max(list.size() - count, 0));
    }

    public static List sortedWith(Iterable iterable, Comparator comparator) {
        ArrayList result = new ArrayList();
        for (Object element : iterable) {
            result.add(element);
        }
        Collections.sort(result, comparator);
        return result;
    }

    /** The elements in their natural order. */
    public static List sorted(Iterable iterable) {
        return sortedWith(iterable, null);
    }

    public static boolean contains(Iterable iterable, Object element) {
        if (iterable instanceof Collection) {
            return ((Collection) iterable).contains(element);
        }
        for (Object item : iterable) {
            if (StringUtils3.areEqual(item, element)) {
                return true;
            }
        }
        return false;
    }

    /** Pairs of the elements at the same position, as many as the shorter input has. */
    public static ArrayList zip(Iterable first, Iterable second) {
        ArrayList result = new ArrayList();
        Iterator firstIterator = first.iterator();
        Iterator secondIterator = second.iterator();
        while (firstIterator.hasNext() && secondIterator.hasNext()) {
            result.add(new ObjectPair(firstIterator.next(), secondIterator.next()));
        }
        return result;
    }

    /** The number of elements when known, else the default, for sizing a new collection. */
    public static int sizeOrDefault(Iterable iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }

    /** Each element paired with its index. */
    public static List withIndex(Iterable iterable) {
        ArrayList result = new ArrayList();
        int index = 0;
        for (Object element : iterable) {
            result.add(new IndexedValue(index++, element));
        }
        return result;
    }

    public static Set toMutableSet(Iterable iterable) {
        return toSet(iterable);
    }

    /** The smallest element in natural order, or null when there are none. */
    public static Comparable minOrNull(Iterable iterable) {
        Comparable min = null;
        for (Object element : iterable) {
            if (min == null || min.compareTo(element) > 0) {
                min = (Comparable) element;
            }
        }
        return min;
    }

    /** Adds the pair (first, second) to list. */
    public static void addEntry(String first, String second, List list) {
        list.add(new ObjectPair(first, second));
    }
}
