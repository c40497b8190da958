package unnamed;

/**
 * Runs again for one channel once what it waited for is there. Kind 2: the source that the
 * automatic audio-video mix needed has loaded, so the mix is tried again while the channel is
 * still the player's current one.
 */
public final class ChannelTask implements Task2 {
    public final PlaybackController controller;
    public final Channel2 channel;
    public final int kind;

    public ChannelTask(PlaybackController controller, Channel2 channel, int kind) {
        this.controller = controller;
        this.channel = channel;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        PlaybackController controller = this.controller;
        if (StringUtils3.areEqual(controller.currentChannel, this.channel)) {
            // maybeStartAutoMix skips a channel it already tried; the retry clears that mark.
            controller.autoMixChannel = null;
            controller.maybeStartAutoMix();
        }
        return Unit.INSTANCE;
    }
}
