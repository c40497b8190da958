/*
 * Recycles fixed 65536-byte DataBuffers. obtain pops a pooled buffer or allocates a new one,
 * recycle pushes a linked chain of buffers back, and trim drops pooled buffers beyond what
 * capacity allows. All mutators are synchronized on the instance, and allocatedCount counts
 * buffers handed out but not yet returned.
 */
package unnamed;

import java.util.Arrays;

public final class BufferPool {
    public int allocatedCount;
    public int availableCount;
    public int capacity;
    public Object pool;

    public BufferPool() {
        availableCount = 0;
        pool = new DataBuffer[100];
    }

    public synchronized void setCapacity(int newCapacity) {
        boolean shrinking = newCapacity < this.capacity;
        this.capacity = newCapacity;
        if (shrinking) {
            trim();
        }
    }

    public synchronized DataBuffer obtain() {
        allocatedCount++;
        if (availableCount > 0) {
            DataBuffer buf = ((DataBuffer[]) pool)[--availableCount];
            ((DataBuffer[]) pool)[availableCount] = null;
            return buf;
        }
        DataBuffer newBuf = new DataBuffer(0, new byte[65536]);
        DataBuffer[] buffers = (DataBuffer[]) pool;
        // Growing once the outstanding count exceeds the array keeps room for every buffer to be
        // recycled later.
        if (allocatedCount > buffers.length) {
            pool = Arrays.copyOf(buffers, buffers.length * 2);
        }
        return newBuf;
    }

    public synchronized void recycle(SeekableOffsets chain) {
        while (chain != null) {
            ((DataBuffer[]) pool)[availableCount++] = (DataBuffer) chain.payload;
            allocatedCount--;
            SeekableOffsets next = (SeekableOffsets) chain.seekIndex;
            // The walk stops at the first node with no successor, or whose successor holds no
            // buffer.
            if (next != null && (DataBuffer) next.payload != null) {
                chain = next;
            } else {
                chain = null;
            }
        }
        notifyAll();
    }

    public synchronized void trim() {
        // This is capacity in whole buffers minus those outstanding. For example, capacity 200000
        // gives 4 buffers, so with 1 outstanding at most 3 stay pooled.
        int allowedPooled = Math.max(0, NumberUtils.ceilDivide(capacity, 65536) - allocatedCount);
        if (allowedPooled < availableCount) {
            Arrays.fill((DataBuffer[]) pool, allowedPooled, availableCount, null);
            availableCount = allowedPooled;
        }
    }

    // Leaves the pool unallocated.
    public BufferPool(int ignored) {
    }
}
