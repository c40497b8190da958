package unnamed;

/** CallbackRunner2 under the name the LAN announcement uses: drains its drainer. */
public final class DiscoveryRunnable extends CallbackRunner2 {
    public DiscoveryRunnable(LatestValueDrainer target, int kind) {
        super(target, kind);
    }
}
