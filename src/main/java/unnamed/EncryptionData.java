package unnamed;

/**
 * How a sample is encrypted: the cipher mode (type), the key (data), and the pattern of encrypted
 * (offset) and clear (length) blocks.
 */
public final class EncryptionData {
    public final int type;
    public final byte[] data;
    public final int offset;
    public final int length;

    public EncryptionData(int type, byte[] data, int offset, int length) {
        this.type = type;
        this.data = data;
        this.offset = offset;
        this.length = length;
    }
}
