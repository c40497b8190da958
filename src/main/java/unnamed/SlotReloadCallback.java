package unnamed;

/**
 * Gets a slot's channel list read again from its file: applies it to the slot while the slot still
 * holds the same profile (telling the views when notify is set), then runs done (when there is one). A list that can't be read leaves the
 * slot as it was.
 */
public final class SlotReloadCallback implements Callback {
    public final ChannelState state;
    public final Task2 done;
    public final boolean notify;

    public SlotReloadCallback(ChannelState state, Task2 done) {
        this(state, done, true);
    }

    public SlotReloadCallback(ChannelState state, Task2 done, boolean notify) {
        this.state = state;
        this.done = done;
        this.notify = notify;
    }

    @Override
    public Object invoke(Object result) {
        Object value = ((Results) result).value;
        if (value instanceof ItemSpec && AppState.playlistSlots[this.state.index] == this.state) {
            AppState.INSTANCE.applyNavigation(this.state, (ItemSpec) value, this.notify);
        }
        if (this.done != null) {
            this.done.invoke();
        }
        return Unit.INSTANCE;
    }
}
