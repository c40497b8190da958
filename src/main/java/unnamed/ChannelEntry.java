package unnamed;

/**
 * A channel line as the native code reads and writes it: name, group, url and the rest of the
 * line (its extra attributes). A mix entry (a pair of channels mixed together) carries instead the
 * source it comes from and an optional delay, null when the entry has none.
 */
public final class ChannelEntry {
    public final String name;
    public final String group;
    public final String url;
    public final String encoding;
    public final String sourceId;
    public final Integer delay;

    public ChannelEntry(String name, String group, String url, String encoding) {
        this.name = name;
        this.group = group;
        this.url = url;
        this.encoding = encoding;
        this.sourceId = null;
        this.delay = null;
    }

    public ChannelEntry(String sourceId, String name, String url, Integer delay) {
        this.sourceId = sourceId;
        this.name = name;
        this.url = url;
        this.delay = delay;
        this.group = null;
        this.encoding = null;
    }
}
