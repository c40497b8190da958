package unnamed;

/**
 * One thread waiting for a result, linked to the next waiter.
 */
public final class Node {
    public volatile Thread thread;
    public volatile Node next;
}
