/*
 * Runs work for a source and sink on one background thread. The constructor queues a DeferredTask
 * first; a single-thread executor runs tasks in submission order, so that task precedes every
 * PollTask that submit() queues. submit() drops calls after closed is set, calls with a
 * non-positive size or a nalDepth of 1 or less, and calls that would push pendingCount past 64.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskDispatcher {
    public final ExecutorService executor;
    public final AtomicInteger pendingCount;
    public volatile boolean closed;
    public long firstTimestamp;
    public long lastTimestamp;
    public final long[] counters;
    public final DispatchTask4 source;
    public final MultiTask sink;

    public TaskDispatcher(boolean useHevc, DispatchTask4 source, MultiTask sink) {
        this.source = source;
        this.sink = sink;
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(0));
        this.pendingCount = new AtomicInteger(0);
        this.counters = new long[2];
        this.executor.execute(new DeferredTask(this, useHevc, 0));
    }

    public final void submit(boolean useHevc, long clockNum, byte[] hvcc, int nalDepth, int frameSize, int width) {
        if (this.closed || nalDepth <= 1 || frameSize <= 0 || width <= 0) {
            return;
        }
        // The counter is incremented first and undone on overflow. With 64 already pending, the
        // 65th call sees 65, decrements back to 64 and returns.
        if (this.pendingCount.incrementAndGet() > 64) {
            this.pendingCount.decrementAndGet();
            return;
        }
        Object result;
        try {
            this.executor.execute(new PollTask(this, useHevc, clockNum, hvcc, nalDepth, width, frameSize));
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = new Failure(th);
        }
        // If execute throws, for example with RejectedExecutionException after shutdown, the task
        // never runs, so its slot is given back here.
        if (Results.exceptionOrNull(result) != null) {
            this.pendingCount.decrementAndGet();
        }
    }
}
