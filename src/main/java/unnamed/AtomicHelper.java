package unnamed;

/**
 * Compare-and-set on a Target's listeners, value and waiters, and ordered stores into a waiter
 * Node.
 */
public abstract class AtomicHelper {
    public abstract boolean casListeners(Target target, TaskNode expect, TaskNode update);

    public abstract boolean casValue(Target target, Object expect, Object update);

    public abstract void setNext(Node waiter, Node next);

    public abstract boolean casWaiters(Target target, Node expect, Node update);

    public abstract void putThread(Node waiter, Thread thread);
}
