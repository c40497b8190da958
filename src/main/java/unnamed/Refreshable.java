package unnamed;

/**
 * Told once a loader has been released, on the loader's own thread.
 */
public interface Refreshable {
    void update();
}
