package unnamed;

public final class ReleaseCommand extends OffsetWrapperBuffer {
    public final PlayerHost host;

    public ReleaseCommand(PlayerHost host) {
        super(1, (byte) 0);
        this.host = host;
    }

    @Override
    public final void release() {
        // Hands this buffer back to the host when released.
        this.host.releaseOutputBuffer(this);
    }
}
