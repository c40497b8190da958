/*
 * One class used two ways. As a ring buffer, add writes at tail, wraps by the power-of-two mask
 * and doubles when full. As a prefetch list, mask counts (position, distance) pairs stored flat in
 * data, and head and tail are passed to the layout helper. The int constructor leaves data null,
 * which only the prefetch path handles.
 */
package unnamed;

import java.util.Arrays;

public final class IntRingBuffer {
    public int head;
    public int tail;
    public int mask;
    public int[] data;

    public IntRingBuffer() {
        // Capacity 8 is a power of two, so mask 7 wraps indexes with AND; the fallback branch is
        // never taken for 8.
        int capacity = 8;
        if (Integer.bitCount(8) != 1) {
            capacity = Integer.highestOneBit(7) << 1;
        }
        this.mask = capacity - 1;
        this.data = new int[capacity];
    }

    public IntRingBuffer(int size) {}

    public void add(int value) {
        int[] array = this.data;
        int tailIndex = this.tail;
        array[tailIndex] = value;
        int newTail = (tailIndex + 1) & this.mask;
        this.tail = newTail;
        int currentHead = this.head;
        // Tail meeting head means the buffer is full. The contents are unrolled into an array
        // twice the size: with capacity 8 and head 3, slots 3..7 and then 0..2 fill new slots
        // 0..7, and tail becomes 8.
        if (newTail == currentHead) {
            int length = array.length;
            int trailingLength = length - currentHead;
            int doubledCapacity = length << 1;
            // Doubling past the int range yields a negative length, which is rejected here.
            if (doubledCapacity < 0) {
                throw new RuntimeException("Max array capacity exceeded");
            }
            int[] newArray = new int[doubledCapacity];
            System.arraycopy(array, currentHead, newArray, 0, trailingLength);
            System.arraycopy(this.data, 0, newArray, trailingLength, this.head);
            this.data = newArray;
            this.head = 0;
            this.tail = length;
            this.mask = doubledCapacity - 1;
        }
    }

    public void addLayoutPosition(int position, int pixelDistance) {
        if (position < 0) {
            Checks.fail("Layout positions must be non-negative");
        } else {
            if (pixelDistance < 0) {
                Checks.fail("Pixel distance must be non-negative");
                return;
            }
            // Here mask is the pair count, and the next pair goes at index 2×count. Example: count
            // 2 writes at 4; a 4-int array grows to 8 ints and keeps its old contents.
            int currentCount = this.mask;
            int index = currentCount * 2;
            int[] array = this.data;
            if (array == null) {
                // The first allocation holds two pairs, filled with -1 as empty markers.
                this.data = new int[4];
                Arrays.fill(this.data, -1);
            } else if (index >= array.length) {
                int[] newArray = new int[currentCount * 4];
                System.arraycopy(array, 0, newArray, 0, array.length);
                this.data = newArray;
            }
            int[] mergedIndex = this.data;
            mergedIndex[index] = position;
            mergedIndex[index + 1] = pixelDistance;
            this.mask++;
        }
    }

    public void collectLayoutBounds(BaseView view, boolean isPrimary) {
        // Resets the count and marks every slot -1 before the helper adds pairs. No pairs are
        // collected without an adapter, a layout helper or enabled prefetch.
        this.mask = 0;
        int[] array = this.data;
        if (array != null) {
            Arrays.fill(array, -1);
        }
        LayoutHelper layoutHelper = view.layoutHelper;
        if (view.adapter == null || layoutHelper == null || !layoutHelper.prefetchEnabled) {
            return;
        }
        if (isPrimary) {
            if (!view.adapterUpdates.hasPending()) {
                layoutHelper.collectInitialPositions(view.adapter.getItemCount(), this);
            }
        } else if (!view.hasPendingUpdates()) {
            int start = this.head;
            int end = this.tail;
            layoutHelper.collectAdjacentPositions(start, end, view.state, this);
        }
        int currentCount = this.mask;
        // Only a new maximum updates the helper's maximum and its source flag and resizes the view
        // cache.
        if (currentCount > layoutHelper.maxPrefetchCount) {
            layoutHelper.maxPrefetchCount = currentCount;
            layoutHelper.maxFromInitial = isPrimary;
            view.viewCache.updateSize();
        }
    }
}
