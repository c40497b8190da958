/*
 * Adapts a source chosen by kind into an Iterator. Kinds 0 and 1 take an array and a List, and 2
 * and 3 wrap this object in generator or chain iterators. Kind 4 hands back a stored iterator, and
 * any other kind splits a String into lines.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class ObjectIterable implements IterableSource {
    public final int kind;
    public final Object source;

    public ObjectIterable(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        int kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0:
                return new MultiSourceIterator((Object[]) source);
            case 1:
                return ((List) source).iterator();
            case 2:
                return new GeneratedSequenceIterator(this);
            case 3:
                return new ChainIterator(this);
            case 4:
                // The same iterator object is returned on every call, so a second iteration
                // continues where the first stopped.
                return (Iterator) source;
            default:
                return new LineIterator((String) source);
        }
    }

    public ObjectIterable(MultiTask source) {
        this(2, source);
    }
}
