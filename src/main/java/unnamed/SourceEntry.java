package unnamed;

/** One line (source) of a channel: its zero-based position among the lines, name and URL. */
public final class SourceEntry {
    public final int index;
    public final String name;
    public final String url;

    public SourceEntry(int index, String name, String url) {
        this.index = index;
        this.name = name;
        this.url = url;
    }
}
