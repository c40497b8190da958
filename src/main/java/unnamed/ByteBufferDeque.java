package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.NoSuchElementException;

/**
 * A list used as a double-ended queue: elements go in at either end and come out at either end,
 * in order, and it can be read by index like any list.
 */
public final class ByteBufferDeque<E> extends ArrayList<E> {
    public ByteBufferDeque() {
        super();
    }

    public ByteBufferDeque(int initialCapacity) {
        super(initialCapacity);
    }

    public ByteBufferDeque(Collection<? extends E> elements) {
        super(elements);
    }

    public void addFirst(E element) {
        add(0, element);
    }

    public void addLast(E element) {
        add(element);
    }

    public E removeFirst() {
        if (isEmpty()) throw new NoSuchElementException("ArrayDeque is empty.");
        return remove(0);
    }

    public E removeLast() {
        if (isEmpty()) throw new NoSuchElementException("ArrayDeque is empty.");
        return remove(size() - 1);
    }

    public E removeFirstOrNull() {
        return isEmpty() ? null : remove(0);
    }

    public E removeLastOrNull() {
        return isEmpty() ? null : remove(size() - 1);
    }

    /** The first element, taken out; null when there is none. */
    public E poll() {
        return removeFirstOrNull();
    }

    public E pollFirst() {
        return removeFirstOrNull();
    }

    /** The first element, left in; null when there is none. */
    public E peekFirst() {
        return isEmpty() ? null : get(0);
    }

    public E first() {
        if (isEmpty()) throw new NoSuchElementException("ArrayDeque is empty.");
        return get(0);
    }

    public E last() {
        if (isEmpty()) throw new NoSuchElementException("ArrayDeque is empty.");
        return get(size() - 1);
    }

    /** Gives back the storage the queue no longer uses. */
    public void compact() {
        trimToSize();
    }
}
