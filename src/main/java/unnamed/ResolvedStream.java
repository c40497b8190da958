package unnamed;

/**
 * A catch-up stream as the kernel resolves it (Native.resolveCatchup): the channel to play (the
 * original one when the server seeks by itself, else a copy with the catch-up URL), whether the
 * kernel inferred the catch-up form, and the start offset in ms carried for the server (0: none).
 */
public final class ResolvedStream {
    public final Channel2 channel;
    public final boolean inferred;
    public final long duration;

    public ResolvedStream(Channel2 channel, boolean inferred, long duration) {
        this.channel = channel;
        this.inferred = inferred;
        this.duration = duration;
    }
}
