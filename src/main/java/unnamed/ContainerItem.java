package unnamed;

/**
 * One item of a motion photo's container directory: its length and padding in bytes, and its
 * MIME type.
 */
public final class ContainerItem {
    public final long length;
    public final long padding;
    public final String mimeType;

    public ContainerItem(long length, long padding, String mimeType) {
        this.length = length;
        this.padding = padding;
        this.mimeType = mimeType;
    }
}
