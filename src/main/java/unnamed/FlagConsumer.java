package unnamed;

/**
 * Passes enabled to onSkipSilenceEnabledChanged on each listener; the listener must be a PlayerListener3.
 */
public final class FlagConsumer implements Consumer {
    public final boolean enabled;

    @Override
    public final void invoke(Object obj) {
        ((PlayerListener3) obj).onSkipSilenceEnabledChanged(this.enabled);
    }

    public FlagConsumer(boolean z) {
        this.enabled = z;
    }
}
