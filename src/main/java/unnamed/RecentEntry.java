package unnamed;

/**
 * A channel watched lately on the TV, as saved under "tvRecent:<source>": the id of its source,
 * its group and its name.
 */
public final class RecentEntry {
    public final String sourceId;
    public final String group;
    public final String name;

    public RecentEntry(String sourceId, String group, String name) {
        name.getClass();
        this.sourceId = sourceId;
        this.group = group;
        this.name = name;
    }
}
