/*
 * Wraps one element in an immutable one-element list; toList only forwards to singletonList.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * One-element lists.
 */
public final class Utils {
    public static List singletonList(Object element) {
        return Collections.singletonList(element);
    }

    public static List toList(Object element) {
        return singletonList(element);
    }
}
