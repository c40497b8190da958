/*
 * Each iterator() call asks source for a fresh iterator, so rereading works as far as source
 * allows; kind is not consulted.
 */
package unnamed;

import java.util.Iterator;

/** A collection read as a sequence. */
public final class IterableSequence implements ItemSequence {
    public final int kind;
    public final Iterable source;

    public IterableSequence(int kind, Iterable source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Iterator iterator() {
        return this.source.iterator();
    }
}
