package unnamed;

/**
 * An application announced by a broadcast: the URL it starts from and its control code.
 */
public final class AppUrlEntry implements MetadataEntry {
    public final String url;
    public final int controlCode;

    public AppUrlEntry(String url, int controlCode) {
        this.url = url;
        this.controlCode = controlCode;
    }

    @Override
    public final String toString() {
        return "Ait(controlCode=" + controlCode + ",url=" + url + ")";
    }
}
