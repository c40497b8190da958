/*
 * Buffer whose release() hands itself back to the owning QueueingDecoder through
 * releaseOutputBuffer.
 */
package unnamed;

public final class ReleaseCommand extends OffsetWrapperBuffer {
    public final QueueingDecoder host;

    public ReleaseCommand(QueueingDecoder host) {
        super(1, (byte) 0);
        this.host = host;
    }

    @Override
    public final void release() {
        this.host.releaseOutputBuffer(this);
    }
}
