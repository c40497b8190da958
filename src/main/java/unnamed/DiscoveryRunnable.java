package unnamed;

/** DrainRunnable under the name the LAN announcement uses: drains its drainer. */
public final class DiscoveryRunnable extends DrainRunnable {
    public DiscoveryRunnable(LatestValueDrainer target, int kind) {
        super(target, kind);
    }
}
