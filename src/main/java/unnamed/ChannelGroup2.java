package unnamed;

/** A group of a portal's cached catalogue, by the id the cache queries it with. */
public final class ChannelGroup2 {
    public final int groupId;

    public ChannelGroup2(int groupId) {
        this.groupId = groupId;
    }
}
