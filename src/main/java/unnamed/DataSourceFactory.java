package unnamed;

/**
 * A factory of the data sources a media source reads from, as the player is given it.
 */
public interface DataSourceFactory {
}
