package unnamed;

import java.util.Iterator;

/**
 * A lazily evaluated sequence of values. Some sequences can be iterated only once.
 */
public interface IterableSource {
    Iterator iterator();
}
