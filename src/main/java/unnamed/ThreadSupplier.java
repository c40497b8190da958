package unnamed;

/**
 * Supplies a new thread (a HandlerThread) each time it is asked.
 */
public interface ThreadSupplier {
    Object get();
}
