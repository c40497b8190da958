/*
 * Supplies a comparator that reverses natural order, so larger values sort first.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;

public final class SizeComparators {
    /** Largest size first. */
    public static final Comparator DEFAULT = Collections.reverseOrder();
}
