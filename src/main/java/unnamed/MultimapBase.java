package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * A multimap as its entry views see it.
 */
public abstract class MultimapBase {
    /** The multimap as a map from each key to the collection of its values. */
    public abstract Map a();

    /** Removes every entry. */
    public abstract void b();

    /** An iterator over every key-value entry. */
    public abstract Iterator h();

    /** Removes one entry with this key and value; true when there was one. */
    public abstract boolean k(Object key, Object value);

    /** The number of key-value entries. */
    public abstract int l();
}
