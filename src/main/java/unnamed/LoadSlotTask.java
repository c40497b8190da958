package unnamed;

/** PlaylistRemovalTask under the name the playlist load uses when its slot was emptied meanwhile. */
public final class LoadSlotTask extends PlaylistRemovalTask {
    public LoadSlotTask(ChannelState state, int kind) {
        super(state, kind);
    }
}
