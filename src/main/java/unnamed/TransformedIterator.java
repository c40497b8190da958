package unnamed;

import java.util.Iterator;

/**
 * Every element from the wrapped iterator passes through function before it is returned.
 */
public final class TransformedIterator extends TransformingIterator {
    public final Function function;

    public TransformedIterator(Iterator iterator, Function function) {
        super(iterator);
        this.function = function;
    }

    @Override
    public final Object transform(Object from) {
        return this.function.apply(from);
    }
}
