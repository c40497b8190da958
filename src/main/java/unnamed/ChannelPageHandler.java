package unnamed;

/**
 * A channel page's listener under the name some callers use: SettingsChangeHandler2 with the same
 * owner and mode.
 */
public final class ChannelPageHandler implements Callback {
    public final SettingsChangeHandler2 handler;

    public ChannelPageHandler(ChannelPageView owner, int mode) {
        this.handler = new SettingsChangeHandler2(owner, mode);
    }

    @Override
    public final Object invoke(Object value) {
        return this.handler.invoke(value);
    }
}
