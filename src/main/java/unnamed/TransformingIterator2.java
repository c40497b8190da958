package unnamed;

import java.util.Iterator;

public final class TransformingIterator2 extends TransformingIterator {

    public final Function transformer;

    /**
     * Every element from the wrapped iterator passes through transformer before it is returned.
     */
    @Override
    public final Object transform(Object from) {
        return this.transformer.apply(from);
    }

    public TransformingIterator2(Iterator iterator, Function transformer) {
        super(iterator);
        this.transformer = transformer;
    }
}
