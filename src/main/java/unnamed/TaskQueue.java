package unnamed;

/**
 * Runs the tasks it is given one after another, in the order they were enqueued.
 */
public interface TaskQueue {
    void enqueue(Runnable task);
}
