package unnamed;

/**
 * A result that threads wait for: the listeners to run once it is set (a TaskNode chain), the
 * value, and the waiting threads (a Node chain), changed through an AtomicHelper.
 */
public class Target {
    public volatile TaskNode listeners;
    public volatile Object value;
    public volatile Node waiters;
}
