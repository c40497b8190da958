package unnamed;

import java.util.Set;

/**
 * SetUtils under the name the backup code uses.
 */
public final class SetHelpers {
    private SetHelpers() {
    }

    public static Set setOf(Object[] elements) {
        return SetUtils.setOf(elements);
    }
}
