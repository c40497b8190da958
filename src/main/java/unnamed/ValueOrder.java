package unnamed;

import java.util.Collections;
import java.util.Comparator;

/** An ordering of values that can be turned around. */
public final class ValueOrder implements Comparator {
    public final Comparator order;

    public ValueOrder(Comparator order) {
        this.order = order;
    }

    @Override
    public int compare(Object first, Object second) {
        return this.order.compare(first, second);
    }

    /** The same ordering, from the other end. */
    public ValueOrder reverse() {
        return new ValueOrder(Collections.reverseOrder(this.order));
    }
}
