package unnamed;

/**
 * A data source as a StreamSourceFactory makes it.
 */
public interface StreamSource extends DataSource {
}
