package unnamed;

/**
 * Tells the time that passes, in milliseconds since boot.
 */
public interface TimeSource {
    long elapsedRealtime();
}
