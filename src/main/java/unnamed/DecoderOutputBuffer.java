package unnamed;

/**
 * A buffer of decoded output: its flags (h), the time of its content, how many outputs were
 * skipped just before it (l), and whether it is to be skipped itself (m). release (also n) hands
 * it back to its decoder.
 */
public abstract class DecoderOutputBuffer {
    public final int kind;
    /** Flags of the buffer, such as 4 for the end of the stream. */
    public int h;
    public long timeUs;
    public int l;
    public boolean m;

    public DecoderOutputBuffer(int kind, byte unused) {
        this.kind = kind;
    }

    /** Adds the flag to the buffer's flags. */
    public final void b(int flag) {
        this.h |= flag;
    }

    /** Same as b. */
    public final void addFlags(int flag) {
        b(flag);
    }

    /** Clears the buffer for reuse. */
    public void m() {
        this.h = 0;
        this.timeUs = 0L;
        this.l = 0;
        this.m = false;
    }

    /** Hands the buffer back to the decoder that gave it out. */
    public abstract void release();

    /** Same as release. */
    public final void n() {
        release();
    }
}
