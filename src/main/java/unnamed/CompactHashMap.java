package unnamed;

import java.util.AbstractMap;
import java.util.Map;

/**
 * A hash map that keeps its entries in arrays, and switches to a delegate map once it holds
 * entries it can't keep there.
 */
public abstract class CompactHashMap extends AbstractMap {
    /** The delegate map in use, or null while the entries are kept in the arrays. */
    public abstract Map asMap();
}
