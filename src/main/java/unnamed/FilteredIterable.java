/*
 * Iterable that pairs a source with a reverse flag and a filter callback. It hands all three to a
 * new SequenceIterator.
 */
package unnamed;

import java.util.Iterator;

public final class FilteredIterable implements IterableSource {
    public final IterableSource source;
    public final boolean reverse;
    public final Callback filter;

    public FilteredIterable(IterableSource source, boolean reverse, Callback filter) {
        this.source = source;
        this.reverse = reverse;
        this.filter = filter;
    }

    @Override
    public final Iterator iterator() {
        // A fresh iterator is built on each call, so separate iterations do not share state.
        return new SequenceIterator(this);
    }
}
