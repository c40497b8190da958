/*
 * Holds a DataSourceListener with an int index; a null listener throws from getClass.
 */
package unnamed;

public final class IndexedSource extends MediaStreamUtils {
    public final DataSourceListener source;
    public final int index;

    public IndexedSource(DataSourceListener dataSource, int i) {
        dataSource.getClass();
        this.source = dataSource;
        this.index = i;
    }
}
