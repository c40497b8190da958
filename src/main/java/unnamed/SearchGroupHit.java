package unnamed;

/**
 * One group that a channel search found channels in: the group's key, how many channels of it
 * match in all, and the ids of the matching channels that were sent.
 */
public final class SearchGroupHit {
    public final String key;
    public final int count;
    public final int[] channelIds;

    public SearchGroupHit(String key, int count, int[] channelIds) {
        this.key = key;
        this.count = count;
        this.channelIds = channelIds;
    }
}
