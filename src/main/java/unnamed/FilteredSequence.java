/*
 * Lazily yields the source's items whose predicate result equals keep; nothing is evaluated until
 * the iterator is walked. Each iterator keeps a one-item lookahead: hasNext pulls from the source
 * until an item passes and parks it in pending, and next hands it out.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The items of a sequence for which the predicate answers keep (true: those it accepts). */
public final class FilteredSequence implements ItemSequence {
    public final IterableSource source;
    public final boolean keep;
    public final Callback predicate;

    public FilteredSequence(IterableSource source, boolean keep, Callback predicate) {
        this.source = source;
        this.keep = keep;
        this.predicate = predicate;
    }

    @Override
    public Iterator iterator() {
        // Each call gets a fresh source iterator, so separate iterators walk independently.
        Iterator inner = this.source.iterator();
        return new Iterator() {
            private Object pending;
            private boolean ready;

            @Override
            public boolean hasNext() {
                // Calling hasNext again while ready is set consumes nothing more. Example: source
                // 1,2,3 with an is-even predicate yields 2 when keep is true, and 1 then 3 when it
                // is false.
                while (!this.ready && inner.hasNext()) {
                    Object item = inner.next();
                    // The predicate must return a Boolean, because its result is cast and unboxed.
                    if (((Boolean) FilteredSequence.this.predicate.invoke(item)).booleanValue() == FilteredSequence.this.keep) {
                        this.pending = item;
                        this.ready = true;
                    }
                }
                return this.ready;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                // Clearing ready makes the next hasNext search again; pending is nulled so the
                // iterator drops its reference to the returned item.
                this.ready = false;
                Object item = this.pending;
                this.pending = null;
                return item;
            }
        };
    }
}
