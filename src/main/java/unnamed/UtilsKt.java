package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/** Set helpers. */
public final class UtilsKt {
    private UtilsKt() {
    }

    /** A new set of the set's elements without element, in their order. */
    public static LinkedHashSet minusElement(Set set, Object element) {
        LinkedHashSet result = new LinkedHashSet(set);
        result.remove(element);
        return result;
    }
}
