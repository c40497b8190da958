/*
 * Keeps ints in a circular array: head is the oldest slot, and the newest sits size slots after
 * it, wrapping round the end. Capacity starts at 16 and doubles when full.
 */
package unnamed;

import java.util.Arrays;

/**
 * A first-in first-out queue of ints (buffer indices) that grows as needed.
 */
public final class IntQueue {
    private int[] items = new int[16];
    private int head;
    public int size;

    public final void addLast(int value) {
        if (size == items.length) {
            // Copies in queue order so the oldest lands at 0; e.g. head 5 of 16 moves items[5] to
            // grown[0].
            int[] grown = new int[items.length * 2];
            for (int i = 0; i < size; i++) {
                grown[i] = items[(head + i) % items.length];
            }
            items = grown;
            head = 0;
        }
        items[(head + size) % items.length] = value;
        size++;
    }

    public final int removeFirst() {
        if (size == 0) {
            throw new java.util.NoSuchElementException();
        }
        int value = items[head];
        head = (head + 1) % items.length;
        size--;
        return value;
    }

    public final boolean isEmpty() {
        return size == 0;
    }

    public final void clear() {
        Arrays.fill(items, 0);
        head = 0;
        size = 0;
    }
}
