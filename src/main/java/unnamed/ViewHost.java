package unnamed;

/**
 * Owner of a bandwidth estimate that follows the network type reported by StateBroadcaster.
 */
public final class ViewHost {
    public final BandwidthMeterState state;

    public ViewHost(BandwidthMeterState state) {
        this.state = state;
    }
}
