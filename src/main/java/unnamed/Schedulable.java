package unnamed;

/**
 * Work that arranges for itself to run later, on a thread of its owner's choosing.
 */
public interface Schedulable {
    void schedule();
}
