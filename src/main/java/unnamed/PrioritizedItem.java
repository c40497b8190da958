/*
 * Pairs a QueuedItem with an int priority; ordering is by priority alone, ascending, so items with
 * equal priority compare as equal.
 */
package unnamed;

public final class PrioritizedItem implements Comparable {
    public final int priority;
    public final QueuedItem item;

    public PrioritizedItem(int priority, QueuedItem item) {
        this.priority = priority;
        this.item = item;
    }

    @Override
    public final int compareTo(Object obj) {
        PrioritizedItem other = (PrioritizedItem) obj;
        return Integer.compare(this.priority, other.priority);
    }
}
