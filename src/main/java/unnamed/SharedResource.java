/*
 * Holds a counter, a monitor object and two untyped slots whose contents depend on which
 * constructor built it. Only release and getCapacity read the counter. Release locks on lock,
 * requires a positive count, and at zero quits the HandlerThread in thread, then clears thread and
 * items.
 */
package unnamed;

import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SharedResource {
    public int refCount;
    public final Object lock;
    public Object items;
    public Object thread;

    public SharedResource(int capacity, String name, int initialRefCount, ArrayList initialItems, byte[] byteArg) {
        this.refCount = initialRefCount;
        this.lock = name;
        // Immutable view to prevent external modification
        this.items = initialItems != null ? Collections.unmodifiableList(initialItems) : Collections.emptyList();
        this.thread = byteArg;
    }

    /**
     * With the count at zero, the checkState in release requires refCount to be raised before the
     * first release.
     */
    public SharedResource() {
        this.lock = new Object();
        this.items = null;
        this.thread = null;
        this.refCount = 0;
    }

    /**
     * Returns 2048 for mode 2, 512 for mode 3, otherwise 0.
     */
    public int getCapacity() {
        // The switch reads refCount itself, so releasing one reference drops 3 to 2 and moves
        // capacity from 512 to 2048.
        switch (refCount) {
            case 2:
                return 2048;
            case 3:
                return 512;
            default:
                return 0;
        }
    }

    /**
     * Decrements reference count and quits the HandlerThread when count reaches zero.
     */
    public void release() {
        // Holding lock keeps the check, decrement and cleanup together for threads releasing the
        // same instance.
        synchronized (lock) {
            AppHelper.checkState(refCount > 0);
            refCount--;

            if (refCount == 0) {
                // Last reference released - clean up resources
                HandlerThread thread = (HandlerThread) this.thread;
                // With no thread stored, items stays set even at zero.
                if (thread != null) {
                    thread.quit();
                    this.thread = null;
                    items = null;
                }
            }

        }

    }

    public SharedResource(int refCount, int[] lock, List items, List thread) {
        this.refCount = refCount;
        this.lock = lock;
        this.items = items;
        this.thread = thread;
    }

    public SharedResource(String name, ArrayList items, int refCount, Callback thread) {
        this.lock = name;
        this.items = items;
        this.refCount = refCount;
        this.thread = thread;
    }

    public SharedResource(Channel2 channel, int refCount, ChannelData items, Long thread) {
        this.lock = channel;
        this.refCount = refCount;
        this.items = items;
        this.thread = thread;
    }
}
