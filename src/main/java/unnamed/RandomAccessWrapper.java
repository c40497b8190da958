/*
 * A CollectionWrapper that adds the RandomAccess marker and passes its four arguments unchanged to
 * the superclass.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessWrapper extends CollectionWrapper implements RandomAccess {
    public RandomAccessWrapper(CollectionStats from, Object parent, List list, CollectionWrapper to) {
        super(from, parent, list, to);
    }
}
