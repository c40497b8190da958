package unnamed;

/**
 * Passes enabled to onSkipSilenceEnabledChanged on each listener; the listener must be a ExoPlayerListener.
 */
public final class FlagConsumer implements Consumer {
    public final boolean enabled;

    @Override
    public final void invoke(Object obj) {
        ((ExoPlayerListener) obj).onSkipSilenceEnabledChanged(this.enabled);
    }

    public FlagConsumer(boolean z) {
        this.enabled = z;
    }
}
