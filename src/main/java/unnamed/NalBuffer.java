package unnamed;

import java.util.Arrays;

/**
 * Collects the bytes of NAL units of one type: start(type) begins collecting when the type
 * matches, append adds payload bytes, finish ends the unit. data holds a three-byte start code
 * followed by the unit, length bytes in all.
 */
public final class NalBuffer {
    private final int targetType;
    private boolean filling;
    /** Whether a unit of the target type has been collected whole. */
    public boolean completed;
    public byte[] data;
    public int length;

    public NalBuffer(int targetType) {
        this.targetType = targetType;
        this.data = new byte[3 + 128];
        this.data[2] = 1;
    }

    public void reset() {
        this.filling = false;
        this.completed = false;
    }

    /** Starts a unit of the given type; its bytes are kept only if it is of the target type. */
    public void start(int type) {
        AppHelper.checkState(!this.filling);
        this.filling = type == this.targetType;
        if (this.filling) {
            // The start code is already in place.
            this.length = 3;
            this.completed = false;
        }
    }

    /** Adds the bytes from start up to end of source to the unit being collected, if any. */
    public void append(int start, int end, byte[] source) {
        if (!this.filling) {
            return;
        }
        int readLength = end - start;
        if (this.data.length < this.length + readLength) {
            this.data = Arrays.copyOf(this.data, (this.length + readLength) * 2);
        }
        System.arraycopy(source, start, this.data, this.length, readLength);
        this.length += readLength;
    }

    /**
     * Ends the unit being collected, dropping its last discardPadding bytes (the start of the next
     * start code). True if a unit of the target type was ended.
     */
    public boolean finish(int discardPadding) {
        if (!this.filling) {
            return false;
        }
        this.length -= discardPadding;
        this.filling = false;
        this.completed = true;
        return true;
    }
}
