package unnamed;

import java.util.Set;

/** Sets built from their elements. */
public final class SetUtils {
    private SetUtils() {
    }

    /** A set of the elements, in their order; repeated elements are kept once. */
    public static Set setOf(Object[] elements) {
        return UiUtils.setOf(elements);
    }
}
