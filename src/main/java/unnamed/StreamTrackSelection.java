package unnamed;

/**
 * The data source a transfer is told about.
 */
public interface StreamTrackSelection extends DataSource {
}
