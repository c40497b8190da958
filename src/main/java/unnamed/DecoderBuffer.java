package unnamed;

/**
 * The base of a decoder's buffers: the sample flags (key frame, end of stream, …) it carries.
 */
public abstract class DecoderBuffer {
    public int flags;

    public void addFlags(int flags) {
        this.flags = flags | this.flags;
    }

    public boolean hasFlags(int flags) {
        return (flags & this.flags) == flags;
    }
}
