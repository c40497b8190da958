package unnamed;

/**
 * A running piece of work that can be stopped.
 */
public interface Cancelable {
    void cancel();
}
