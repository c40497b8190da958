package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Set helpers that answer a new set in insertion order.
 */
public final class SetUtil {
    public static Set plus(Set set, Iterable elements) {
        LinkedHashSet result = new LinkedHashSet(set);
        CollectionExtensions.addAllTo(result, elements);
        return result;
    }

    public static Set minus(Set set, Object element) {
        return UiUtils.minusElement(set, element);
    }
}
