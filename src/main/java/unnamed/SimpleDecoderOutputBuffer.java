package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A decoder's output buffer of decoded audio: data holds the output for timeUs. Released, it goes
 * back to its decoder through owner.
 */
public final class SimpleDecoderOutputBuffer extends DecoderOutputBuffer {
    public final MultiTargetHandler owner;
    public ByteBuffer data;

    public SimpleDecoderOutputBuffer(MultiTargetHandler owner) {
        super(0, (byte) 0);
        this.owner = owner;
    }

    /**
     * Readies the buffer for the output at timeUs, with room for size bytes: data grows when too
     * small and is set to position 0 and limit size.
     */
    public ByteBuffer ensureCapacity(int size, long timeUs) {
        this.timeUs = timeUs;
        if (data == null || data.capacity() < size) {
            data = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
        }
        data.position(0);
        data.limit(size);
        return data;
    }

    @Override
    public void m() {
        super.m();
        if (data != null) {
            data.clear();
        }
    }

    @Override
    public void release() {
        owner.handleSegment(this);
    }
}
