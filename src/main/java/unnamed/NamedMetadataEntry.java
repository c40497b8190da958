package unnamed;

/**
 * A metadata entry stored under a key name in an MP4 "mdta" box, such as
 * "com.android.capture.fps".
 */
public final class NamedMetadataEntry implements MetadataEntry {
    public final String id;

    public NamedMetadataEntry(String id) {
        this.id = id;
    }
}
