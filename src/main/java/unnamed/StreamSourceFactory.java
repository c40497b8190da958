package unnamed;

/**
 * Makes a new data source for each load.
 */
public interface StreamSourceFactory {
    StreamSource createSeekMap();
}
