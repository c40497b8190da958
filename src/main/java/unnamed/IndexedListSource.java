/*
 * Maps between nanosecond times and positions in a counted, time-indexed item list.
 */
package unnamed;

import java.util.List;

public interface IndexedListSource {
    List itemsAt(long timeNs);

    long timeAt(int position);

    int indexOf(long timeNs);

    int count();
}
