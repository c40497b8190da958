/*
 * Lazily yields the items of a source iterator that pass a test. In mode 0 an ObjectFilter
 * decides; in mode 1 an item of the intersection's first set passes when the second set contains
 * it. hasNext looks ahead, caches the match in nextValue and records the outcome in state. next
 * hands out the cached value and marks the state as needing another lookup, so the pair must go
 * through hasNext each time.
 */
package unnamed;

import java.util.Iterator;

public final class FilteringIterator extends ChainedIterator {
    public Object nextValue;
    // 1: value ready, 2: needs lookup, 3: exhausted, 4: lookup in progress
    public int state = 2;
    /**
     * 0 means filter is an ObjectFilter, 1 means it is a SetIntersection; the lookup casts by this
     * value.
     */
    public int mode;
    public Iterator source;
    public Object filter;

    public FilteringIterator(final SetIntersection intersection) {
        this();
        this.mode = 1;
        this.filter = intersection;
        this.source = intersection.first.iterator();
    }

    public FilteringIterator(final Iterator iterator, final ObjectFilter objectFilter) {
        this();
        this.mode = 0;
        this.source = iterator;
        this.filter = objectFilter;
    }

    public FilteringIterator() {}

    @Override
    public final boolean hasNext() {
        // Fails if hasNext is entered again while a lookup is running, for instance from inside
        // the filter.
        AppHelper.checkState(this.state != 4);
        switch (CommonUtils.toOrdinal(this.state)) {
            case 0: {
                return true;
            }
            case 2: {
                return false;
            }
            default: {
                // Marked as in progress for the whole scan; it ends either matched (1) or
                // exhausted (3).
                this.state = 4;
                Object found = null;
                while (true) {
                    if (!this.source.hasNext()) {
                        this.state = 3;
                        break;
                    }
                    final Object candidate = this.source.next();
                    final boolean accepted = this.mode == 0
                            ? ((ObjectFilter) this.filter).apply(candidate)
                            : ((SetIntersection) this.filter).second.contains(candidate);
                    if (accepted) {
                        found = candidate;
                        break;
                    }
                }
                // On exhaustion found is still null, so the cache is cleared as well.
                this.nextValue = found;
                if (this.state != 3) {
                    this.state = 1;
                    return true;
                }
                return false;
            }
        }
    }

    @Override
    public final Object next() {
        if (this.hasNext()) {
            this.state = 2;
            final Object value = this.nextValue;
            // Clearing the cache drops this iterator's reference to the returned item.
            this.nextValue = null;
            return value;
        }
        Failures.noSuchElement();
        return null;
    }
}
