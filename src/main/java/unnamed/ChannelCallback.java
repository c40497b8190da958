package unnamed;

/**
 * Answers a channel request. Kind 4: the player session has answered request 384 for the first
 * object (a channel), and the second, a ChannelAction, runs next.
 */
public final class ChannelCallback {
    public final Object first;
    public final Object second;
    public final int kind;

    public ChannelCallback(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    public final void onResult(Object result) {
        ((ChannelAction) this.second).get();
    }
}
