package unnamed;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Set helpers that leave their arguments unchanged and answer a new set in insertion order.
 */
public final class SetOps {
    public static Set plus(Set set, Object element) {
        return UiUtils.plusElement(set, element);
    }

    public static Set minus(Set set, Object element) {
        return UiUtils.minusElement(set, element);
    }

    public static Set setOf(Object element) {
        return Collections.singleton(element);
    }

    public static Set union(Set set, Iterable other) {
        LinkedHashSet result = new LinkedHashSet(set);
        CollectionExtensions.addAllTo(result, other);
        return result;
    }
}
