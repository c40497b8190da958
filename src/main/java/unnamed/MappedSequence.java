/*
 * Applies transform to each item of source only when the returned iterator's next is called;
 * nothing is computed up front, and each iterator call starts a new walk of source.
 */
package unnamed;

import java.util.Iterator;

/** Each item of a sequence passed through a function, as it is read. */
public class MappedSequence implements ItemSequence {
    public final IterableSource source;
    public final Callback transform;

    public MappedSequence(IterableSource source, Callback transform) {
        this.source = source;
        this.transform = transform;
    }

    @Override
    public Iterator iterator() {
        Iterator inner = this.source.iterator();
        Callback transform = this.transform;
        return new Iterator() {
            @Override
            public boolean hasNext() {
                return inner.hasNext();
            }

            @Override
            public Object next() {
                // transform runs once per next call, so an item read through two iterators is
                // transformed twice.
                return transform.invoke(inner.next());
            }
        };
    }
}
