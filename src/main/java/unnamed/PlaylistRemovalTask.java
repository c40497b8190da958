package unnamed;

/** Lets go of the channel indexes of a slot that was emptied, on the channel store's executor. */
public class PlaylistRemovalTask implements Runnable {
    public final ChannelState state;
    public final int kind;

    public PlaylistRemovalTask(ChannelState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.state.itemsById.clear();
        this.state.itemsByGroup.clear();
        this.state.itemsByUrl.clear();
        this.state.itemsByNumber.clear();
    }
}
