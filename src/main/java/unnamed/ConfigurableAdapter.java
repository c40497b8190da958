package unnamed;

/**
 * Holds how many translation requests may run at once; requests take and return permits.
 */
public final class ConfigurableAdapter extends java.util.concurrent.Semaphore {
    public ConfigurableAdapter(int permits) {
        super(permits);
    }
}
