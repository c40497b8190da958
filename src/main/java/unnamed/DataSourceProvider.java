package unnamed;

/**
 * Makes a new DataSource for each request, as the players and key requests that hold one use it.
 */
public interface DataSourceProvider {
    DataSource createDataSource();
}
