package unnamed;

/**
 * An item waiting in a priority queue; PrioritizedItem pairs it with its priority.
 */
public interface QueuedItem {
}
