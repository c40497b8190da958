/*
 * List helpers: one removes matching elements in place while keeping order, the other adds all
 * elements of any Iterable to a collection.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public abstract class CollectionExtensions extends SortUtils {
    /**
     * Shifts each non-matching element down to writeIndex, then removes the leftover tail from the
     * end. Example: [1,2,3,4] with an even-number predicate becomes [1,3] and returns true;
     * nothing matching returns false.
     */
    public static boolean removeAllMatching(ArrayList list, Callback predicate) {
        int writeIndex = 0;
        int lastIndex = list.size() - 1;
        for (int i = 0; i <= lastIndex; i++) {
            Object e = list.get(i);
            if (!(Boolean) predicate.invoke(e)) {
                if (writeIndex != i) {
                    list.set(writeIndex, e);
                }
                writeIndex++;
            }
        }
        if (writeIndex < list.size()) {
            for (int i = list.size() - 1; i >= writeIndex; i--) {
                list.remove(i);
            }
            return true;
        }
        return false;
    }

    public static void addAllTo(Collection collection, Iterable elements) {
        // A Collection goes through one addAll call; other iterables are added element by element.
        if (elements instanceof Collection) {
            collection.addAll((Collection) elements);
            return;
        }
        for (Object element : elements) {
            collection.add(element);
        }
    }
}
