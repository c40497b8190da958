/*
 * Buffers byte chunks under a lock and hands them in order to a sink callback, with callbacks
 * supplied as gates deciding whether work is enabled, kept or timed. A chunk is staged in
 * pendingBytes and pendingCount, and flushPending moves it into the pending deque. drain polls
 * that deque and calls sink with each buffer and its count; discarded buffers go back through
 * releaser. drain may stop on a time budget, reports elapsed time through flushCallback, and fires
 * endCallback once when an end was requested and the queue runs dry.
 */
package unnamed;

public class FrameQueue {
    public final Task2 bufferedCheck;
    public final ValueProvider clock;
    public final Task2 enabledGate;
    public final DurationCallback flushCallback;
    public final Task2 endCallback;
    public final Task2 keepGate;
    public final Object lock;
    public final Task2 pauseGate;
    public final ByteBufferDeque pending;
    public byte[] pendingBytes;
    public int pendingCount;
    public boolean endRequested;
    public boolean endSignalled;
    public boolean isPaused;
    public boolean isStopped;
    public final Callback releaser;
    public final Function2 sink;
    public final ValueProvider timeSource;

    public FrameQueue(Task2 function0, Task2 function02, Task2 function03, Callback function1, Task2 function04, ValueProvider valueProvider, ValueProvider valueProvider2, Function2 function2, Task2 function05, DurationCallback durationCallback) {
        this.enabledGate = function0;
        this.bufferedCheck = function02;
        this.pauseGate = function03;
        this.releaser = function1;
        this.keepGate = function04;
        this.timeSource = valueProvider;
        this.clock = valueProvider2;
        this.sink = function2;
        this.endCallback = function05;
        this.flushCallback = durationCallback;
        this.lock = new Object();
        this.pending = new ByteBufferDeque();
    }

    /**
     * A positive count queues the staged buffer as a (buffer, count) pair; a zero or negative
     * count hands it to releaser. The staging slot is cleared either way. It takes no lock itself,
     * and reset calls it while holding lock.
     */
    public final void flushPending() {
        byte[] bArr = this.pendingBytes;
        if (bArr == null) {
            return;
        }
        int i2 = this.pendingCount;
        if (i2 > 0) {
            this.pending.addLast(new ObjectPair(bArr, Integer.valueOf(i2)));
        } else {
            this.releaser.invoke(bArr);
        }
        this.pendingBytes = null;
        this.pendingCount = 0;
    }

    /**
     * Clears the stopped and paused flags and returns every queued buffer, the staged one
     * included, to releaser.
     */
    public final void reset() {
        synchronized (this.lock) {
            this.isStopped = false;
            flushPending();
            this.isPaused = false;
            while (!this.pending.isEmpty()) {
                this.releaser.invoke(((ObjectPair) this.pending.removeFirst()).first);
            }
        }
    }

    /**
     * Resets only when enabledGate reports false.
     */
    public final void checkIdle() {
        if (((Boolean) this.enabledGate.invoke()).booleanValue()) {
            return;
        }
        reset();
    }

    /**
     * The time limit applies only when z is set and keepGate returns true. The clock is read only
     * if the limit or the timing report needs it; otherwise the start stays 0, which also
     * suppresses every flushCallback report.
     */
    public final void drain(boolean z) {
        boolean z2 = z && ((Boolean) this.keepGate.invoke()).booleanValue();
        boolean zBooleanValue = ((Boolean) this.timeSource.get()).booleanValue();
        long jLongValue = (z2 || zBooleanValue) ? ((Number) this.clock.get()).longValue() : 0L;
        boolean z3 = false;
        boolean endReached;
        while (true) {
            ObjectPair pairPoll;
            boolean stop;
            synchronized (this.lock) {
                // Stop early once at least one frame went out and the time budget is used up
                if (z3 && z2 && !this.pending.isEmpty() && ((Boolean) this.keepGate.invoke()).booleanValue()
                        && ((Number) this.clock.get()).longValue() - jLongValue >= 8000000L) {
                    pairPoll = null;
                    endReached = false;
                    stop = true;
                } else {
                    pairPoll = (ObjectPair) this.pending.poll();
                    if (pairPoll == null) {
                        // endCallback fires only on the first empty poll after endRequested is
                        // set, because endSignalled is never cleared here.
                        this.isPaused = false;
                        if (this.endRequested && !this.endSignalled) {
                            this.endSignalled = true;
                            endReached = true;
                        } else {
                            endReached = false;
                        }
                    } else {
                        endReached = false;
                    }
                    stop = false;
                }
            }
            // On a budget stop the remaining buffers stay queued unless checkIdle discards them,
            // and elapsed time is still reported.
            if (stop) {
                checkIdle();
                if (zBooleanValue && jLongValue > 0) {
                    this.flushCallback.invoke(((Number) this.clock.get()).longValue() - jLongValue);
                }
                return;
            }
            if (pairPoll == null) {
                break;
            }
            // The sink is called outside lock, so the lock is not held while a buffer is consumed.
            this.sink.invoke(pairPoll.first, pairPoll.second);
            z3 = true;
        }
        if (zBooleanValue && z3 && jLongValue > 0) {
            this.flushCallback.invoke(((Number) this.clock.get()).longValue() - jLongValue);
        }
        if (endReached) {
            this.endCallback.invoke();
        }
    }
}
