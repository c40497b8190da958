package unnamed;

/**
 * What a decoder's output is reported to: the player that owns the decoder (null once the
 * decoder is parked or released), the listener told of each frame, and whether the decoder runs
 * in synchronous mode.
 */
public final class CodecOutputListener {
    public Object owner;
    public Object listener;
    public boolean syncMode;

    public CodecOutputListener(Object owner, boolean syncMode) {
        this.owner = owner;
        this.syncMode = syncMode;
    }
}
