package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Captured 16-bit audio waiting for the recognizer, in chunks. A reader waits on dataAvailable;
 * position counts the samples handed out since the last reset, so a reader that keeps up moves
 * it on.
 */
public final class AudioBuffer {
    public final ReentrantLock lock = new ReentrantLock();
    public final Condition dataAvailable = lock.newCondition();
    public final ArrayDeque<short[]> chunks = new ArrayDeque<>();
    public volatile long position;

    /** The oldest chunk, waiting up to timeoutMs for one; null when none came (or on a wake-up). */
    public final short[] read(long timeoutMs) throws InterruptedException {
        lock.lock();
        try {
            if (chunks.isEmpty()) {
                dataAvailable.await(timeoutMs, TimeUnit.MILLISECONDS);
            }
            short[] chunk = chunks.poll();
            if (chunk != null) {
                position += chunk.length;
            }
            return chunk;
        } finally {
            lock.unlock();
        }
    }

    /** Drops the waiting audio and starts counting again. */
    public final void reset() {
        lock.lock();
        try {
            chunks.clear();
            position = 0L;
        } finally {
            lock.unlock();
        }
    }

    /** reset under the name some callers use. */
    public final void flush() {
        reset();
    }
}
