package unnamed;

/**
 * A history record read back from the saved "history" list.
 */
public final class HistoryEntry extends CatchupHistoryRecord {
    public HistoryEntry(String channelId, long start, long end, String title, long position, long updatedAt, String sourceKey, String sourceTag) {
        super(channelId, start, end, title, position, updatedAt, sourceKey, sourceTag);
    }
}
