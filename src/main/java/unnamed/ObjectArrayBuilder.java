/*
 * Collects objects into a growable Object array, where size counts the filled slots. Each add path
 * first calls ensureCapacity. It asks CapacityBuffer.newCapacity for room for size plus the
 * incoming count, and reallocates when that capacity grows or a copy is flagged.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;

public abstract class ObjectArrayBuilder extends CapacityBuffer {
    public Object[] elements;
    public int size;
    /**
     * When set, the next ensureCapacity copies the array even without growth, then clears this
     * flag.
     */
    public boolean needsCopy;

    public ObjectArrayBuilder(int initialCapacity) {
        StreamCopier.checkNonnegative("initialCapacity", initialCapacity);
        this.elements = new Object[initialCapacity];
        this.size = 0;
    }

    // -----------------------------------------------------------------------
    // Mutation
    // -----------------------------------------------------------------------

    public final void add(Object element) {
        // A null element throws NullPointerException here, before capacity or size change.
        element.getClass();
        ensureCapacity(1);
        Object[] elements = this.elements;
        int currentSize = this.size;
        this.size = currentSize + 1;
        elements[currentSize] = element;
    }

    public final void addAll(Object... varargs) {
        StringUtils3.checkElementsNotNull(varargs.length, varargs);
        ensureCapacity(varargs.length);
        System.arraycopy(varargs, 0, this.elements, this.size, varargs.length);
        this.size += varargs.length;
    }

    public final void addAllFrom(Iterable iterable) {
        if (iterable instanceof Collection) {
            Collection m = (Collection) iterable;
            ensureCapacity(m.size());
            if (m instanceof ImmutableCollection) {
                ImmutableCollection collection = (ImmutableCollection) m;
                Object[] array = this.elements;
                int offset = this.size;
                // copyIntoArray writes starting at offset, and its return value becomes the new
                // size.
                this.size = collection.copyIntoArray(offset, array);
                return;
            }
        }
        // Plain iterables, and collections that are not ImmutableCollection, go through withValue
        // one element at a time.
        for (Object t : iterable) {
            withValue(t);
        }
    }

    public final void ensureCapacity(int additional) {
        int currentCapacity = this.elements.length;
        int newCapacity = CapacityBuffer.newCapacity(currentCapacity, this.size + additional);
        if (newCapacity > currentCapacity || this.needsCopy) {
            this.elements = Arrays.copyOf(this.elements, newCapacity);
            this.needsCopy = false;
        }
    }
}
