/*
 * Iterates a generated sequence: the first value comes from the source's MultiTask, each later one
 * from AppConstants.INSTANCE applied to the previous value, and a null result ends it.
 */
package unnamed;

import java.util.Iterator;

public final class GeneratedSequenceIterator implements Iterator, ReadOnlyType {
    public Object current;
    public final ObjectIterable source;
    /**
     * -2 before the first value is taken, -1 when the next must be computed, 0 once exhausted, 1
     * while current holds an unread value.
     */
    public int state = -2;

    public final void advance() {
        Object result;
        if (state == -2) {
            result = ((MultiTask) source.source).invoke();
        } else {
            result = AppConstants.INSTANCE.invoke(this.current);
        }
        this.current = result;
        this.state = result == null ? 0 : 1;
    }

    public GeneratedSequenceIterator(ObjectIterable sequence) {
        this.source = sequence;
    }

    @Override
    public final boolean hasNext() {
        if (state < 0) {
            advance();
        }
        return state == 1;
    }

    @Override
    public final Object next() {
        if (state < 0) {
            advance();
        }
        if (state != 0) {
            Object result = current;
            result.getClass();
            // Setting -1 makes the next hasNext or next compute this value's successor.
            state = -1;
            return result;
        }
        Assertions.noSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
