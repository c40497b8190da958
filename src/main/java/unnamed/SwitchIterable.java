/*
 * Builds the iterator from source, chosen by mode. Mode 0 treats source as a Task2 whose result is
 * an Iterator and wraps it in WrappingIterator. Any other mode wraps source, cast to LazyIterable,
 * in a MatchIterator.
 */
package unnamed;

import java.util.Iterator;

public final class SwitchIterable implements Iterable, ReadOnlyMarker {
    public final int mode;
    public final Object source;

    public SwitchIterable(int n, Object source) {
        this.mode = n;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        switch (this.mode) {
            case 0: {
                // The supplier is invoked again on every iterator() call, not once at
                // construction.
                return new WrappingIterator((Iterator) ((Task2) this.source).invoke());
            }
            default:
                return new MatchIterator((LazyIterable) this.source);
        }
    }
}
