/*
 * Yields the wrapped iterator's elements, each turned into the result of the given Function's
 * apply through transform.
 */
package unnamed;

import java.util.Iterator;

public final class FunctionTransformingIterator extends TransformingIterator {

    public final Function transformer;

    @Override
    public final Object transform(Object from) {
        return this.transformer.apply(from);
    }

    public FunctionTransformingIterator(Iterator iterator, Function transformer) {
        super(iterator);
        this.transformer = transformer;
    }
}
