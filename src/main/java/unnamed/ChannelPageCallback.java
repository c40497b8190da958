package unnamed;

/**
 * Hears the outcome of a preview requested from a channel page's menu: a failure text, which is
 * flashed on the page's activity.
 */
public final class ChannelPageCallback implements Callback {
    public final ChannelPageView page;
    public final Channel2 channel;
    public final int kind;

    public ChannelPageCallback(ChannelPageView page, Channel2 channel, int kind) {
        this.page = page;
        this.channel = channel;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object message) {
        UiUtils.showShortFlashMessage(this.page.activity, (String) message);
        return Unit.INSTANCE;
    }
}
