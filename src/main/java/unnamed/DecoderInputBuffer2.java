/*
 * Decoder input buffer that holds sample bytes in data and optional supplementalData, together
 * with flags, a timestamp and a decode-only marker. bufferMode fixes how createBuffer allocates: 1
 * gives heap buffers, 2 gives direct buffers, and any other mode refuses to allocate. Callers fill
 * the buffers, call flipBuffers before reading, and call reset to reuse the same allocations.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class DecoderInputBuffer2 extends DecoderBuffer {
    public final int bufferMode;
    public ByteBuffer data;
    public boolean decodeOnly;
    public final SampleCryptoInfo formatHolder = new SampleCryptoInfo();
    public Format outputBuffer;
    public long timeUs;
    public ByteBuffer supplementalData;

    static {
        LibraryLoader.load("media3.decoder");
    }

    public DecoderInputBuffer2(int bufferMode) {
        super();
        this.bufferMode = bufferMode;
    }

    public void reset() {
        this.flags = 0;
        ByteBuffer byteBuffer = this.data;
        if (byteBuffer != null) {
            byteBuffer.clear();
        }
        ByteBuffer byteBuffer2 = this.supplementalData;
        if (byteBuffer2 != null) {
            byteBuffer2.clear();
        }
        this.decodeOnly = false;
    }

    /** Same as hasFlags. */
    public final boolean hasFlag(int flag) {
        return hasFlags(flag);
    }

    /**
     * Grows data so that length more bytes fit after the current position, copying the bytes
     * already written and keeping the byte order. Example: capacity 100, position 80 and length 40
     * need 120, so a 120-byte buffer is created and the 80 bytes are copied into it.
     */
    public final void ensureSpaceFor(int length) {
        ByteBuffer byteBuffer = this.data;
        if (byteBuffer == null) {
            this.data = createBuffer(length);
            return;
        }
        int capacity = byteBuffer.capacity();
        int position = this.data.position();
        int required = position + length;
        if (capacity >= required) {
            this.data = this.data;
            return;
        }
        ByteBuffer grown = createBuffer(required);
        grown.order(this.data.order());
        if (position > 0) {
            ((Buffer) this.data).flip();
            grown.put(this.data);
        }
        this.data = grown;
    }

    public final void flipBuffers() {
        ByteBuffer byteBuffer = this.data;
        if (byteBuffer != null) {
            ((Buffer) byteBuffer).flip();
        }
        ByteBuffer byteBuffer2 = this.supplementalData;
        if (byteBuffer2 != null) {
            ((Buffer) byteBuffer2).flip();
        }
    }

    public final ByteBuffer createBuffer(int size) {
        int mode = this.bufferMode;
        if (mode == 1) {
            return ByteBuffer.allocate(size);
        }
        // Modes other than 1 and 2 throw BufferTooSmallException, which reports the current
        // capacity (0 when data is null) and the requested size.
        if (mode != 2) {
            Buffer current = this.data;
            int capacity = current == null ? 0 : current.capacity();
            throw new BufferTooSmallException("Buffer too small (" + capacity + " < " + size + ")");
        }
        return ByteBuffer.allocateDirect(size);
    }
}
