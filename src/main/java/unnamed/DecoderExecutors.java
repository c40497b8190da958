/*
 * Holds three process-wide thread pools for decoder work and routes tasks to them. The first two
 * pools each run at most one thread over an unbounded queue, so their tasks run one at a time in
 * submission order. The third starts a thread for each handed-off task through a SynchronousQueue,
 * and activeCount limits how many tasks submitDecode sends there.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class DecoderExecutors {
    public static final ThreadPoolExecutor fallbackExecutor;
    public static final ThreadPoolExecutor primaryExecutor;
    public static final ThreadPoolExecutor overflowExecutor;
    public static final AtomicInteger activeCount;

    static {
        // Core size 0 with a 5-second keep-alive lets idle threads exit, so a quiet pool holds no
        // threads.
        fallbackExecutor = new ThreadPoolExecutor(0, 1, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(8));
        primaryExecutor = new ThreadPoolExecutor(0, 1, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(9));
        overflowExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 5L, TimeUnit.SECONDS, new SynchronousQueue(), new NamedThreadFactory(10));
        activeCount = new AtomicInteger();
    }

    public static void submitPrimary(Task2 task2) {
        primaryExecutor.execute(new CallbackRunner(5, task2));
    }

    public static void submitFallback(Task2 task2) {
        fallbackExecutor.execute(new CallbackRunner(7, task2));
    }

    public static void submitDecode(Task2 task2) {
        AtomicInteger atomicInteger = activeCount;
        // The counter is raised before the check, so concurrent callers each claim a slot; the
        // fifth concurrent caller sees 5, gives its slot back and is queued on the single-thread
        // primary pool instead.
        if (atomicInteger.incrementAndGet() <= 4) {
            overflowExecutor.execute(new CallbackRunner(6, task2));
        } else {
            atomicInteger.decrementAndGet();
            DebugLog.log("同时在放的解码器超过 4 个（多半有卡住的）：排到坏解码器那一队");
            submitPrimary(task2);
        }
    }
}
