/*
 * Pairs a catchup history record with a channel as one list entry; both are fixed at construction.
 */
package unnamed;

public final class PendingChannel extends ListEntry {
    public final CatchupHistoryRecord source;
    public final Channel2 channel;

    public PendingChannel(CatchupHistoryRecord channelSource2, Channel2 channel2) {
        this.source = channelSource2;
        this.channel = channel2;
    }
}
