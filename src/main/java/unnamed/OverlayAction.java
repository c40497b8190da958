package unnamed;

/**
 * The player's answer when the automatic audio-video mix meets a source that is not loaded yet
 * (kind 8, the one kind its callers use): the listener it is given, which waits for the channel
 * lists, replaces the controller's registered one, and the current channel is marked as prompted
 * so the retry that follows does not ask again.
 */
public final class OverlayAction implements Callback {
    public final PlaybackController controller;
    public final int kind;

    public OverlayAction(PlaybackController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        PlaybackController controller = this.controller;
        Callback listener = (Callback) arg;
        controller.unregisterListener();
        controller.registeredListener = listener;
        ChannelStore.listeners.add(listener);
        controller.mixPromptChannel = controller.currentChannel;
        return Unit.INSTANCE;
    }
}
