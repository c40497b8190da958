package unnamed;

/**
 * A queued refresh of a profile loaded into a slot: start downloads its list again, then (as the
 * refresh's callback) the slot reads its file again, and done ends the request.
 */
public final class FetchRequest implements Action {
    public final String key;
    public final ChannelState state;
    public final Action done;
    public final int kind;

    public FetchRequest(String key, ChannelState state, Action done, int kind) {
        this.key = key;
        this.state = state;
        this.done = done;
        this.kind = kind;
    }

    public final void start() {
        AppState.refreshProfile(AppState.INSTANCE, this.key, this, 0);
    }

    @Override
    public Object invoke() {
        AppState.loadEpgAsync(this.state, this.done, 4);
        return Unit.INSTANCE;
    }
}
