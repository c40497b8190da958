package unnamed;

/**
 * A listener of the bandwidth meter: b is told of transfers until c marks it removed.
 */
public final class BandwidthListenerEntry {
    public final Object b;
    public boolean c;

    public BandwidthListenerEntry(Object listener) {
        this.b = listener;
    }
}
