package unnamed;

/**
 * One section of a compressed profile file: its type id, whether its bytes are stored compressed,
 * and the bytes.
 */
public final class DexSection {
    public final int type;
    public final boolean compressed;
    public final byte[] data;

    public DexSection(int type, boolean compressed, byte[] data) {
        this.type = type;
        this.compressed = compressed;
        this.data = data;
    }
}
