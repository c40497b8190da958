/*
 * Tracks a parser's decode progress in four mutable fields. data holds either a DecodeState marker
 * or, while recording, a byte buffer that appendBytes fills. consumePending returns the pending
 * value, advances writePos by one, resets data to IDLE and can switch recording on. isWaiting is
 * true only for the WAITING_SURFACE and DECODING_NEW markers.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;

public final class DecoderState {
    public static final byte[] START_CODE = {0, 0, 1};
    public Serializable data;
    public int pending;
    public boolean recording;
    public int writePos;

    public int consumePending(boolean record) {
        int value = this.pending;
        this.writePos++;
        this.data = DecodeState.IDLE;
        this.pending = 0;
        if (record) {
            this.recording = true;
        }
        return value;
    }

    public boolean isWaiting() {
        return this.data == DecodeState.WAITING_SURFACE || this.data == DecodeState.DECODING_NEW;
    }

    public void appendBytes(int offset, int end, byte[] source) {
        if (!this.recording) {
            return;
        }
        int length = end - offset;
        byte[] buffer = (byte[]) this.data;
        // The buffer grows to twice the size needed, so repeated appends rarely copy: a 10-byte
        // buffer with writePos 8 and 5 new bytes becomes 26 bytes.
        if (buffer.length < this.writePos + length) {
            this.data = Arrays.copyOf(buffer, (this.writePos + length) * 2);
        }
        System.arraycopy(source, offset, (byte[]) this.data, this.writePos, length);
        this.writePos += length;
    }
}
