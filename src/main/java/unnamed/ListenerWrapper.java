/*
 * Wraps a DataSourceListener in a MediaStreamUtils subclass, keeping it unchanged.
 */
package unnamed;

public final class ListenerWrapper extends MediaStreamUtils {
    public final DataSourceListener listener;

    public ListenerWrapper(DataSourceListener listener) {
        super();
        this.listener = listener;
    }
}
