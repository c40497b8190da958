package unnamed;

/**
 * Passes enabled to onShuffleModeChanged on each listener; the listener must be a PlayerListener3.
 */
public final class FlagConsumer implements Consumer {
    public final boolean enabled;

    @Override
    public final void invoke(Object obj) {
        ((PlayerListener3) obj).onShuffleModeChanged(this.enabled);
    }

    public FlagConsumer(boolean z) {
        this.enabled = z;
    }
}
