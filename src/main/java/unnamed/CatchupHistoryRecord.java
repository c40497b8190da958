package unnamed;

/**
 * One record of the catch-up history, as saved under "history": the channel (its name, group and
 * profile key), the programme (start, end and title, times in epoch seconds), how far it was
 * watched and when it was last updated.
 */
public class CatchupHistoryRecord {
    public final String channelId;
    public final long start;
    public final long end;
    public final String title;
    public final long position;
    public final long updatedAt;
    public final String sourceKey;
    public final String sourceTag;

    public CatchupHistoryRecord(String channelId, long start, long end, String title, long position, long updatedAt, String sourceKey, String sourceTag) {
        this.channelId = channelId;
        this.start = start;
        this.end = end;
        this.title = title;
        this.position = position;
        this.updatedAt = updatedAt;
        this.sourceKey = sourceKey;
        this.sourceTag = sourceTag;
    }

    /**
     * Within the last 30 seconds of the programme counts as watched to the end, the same margin
     * that resuming leaves out.
     */
    public final boolean isFinished() {
        return this.position >= this.end - 30L;
    }

    /** Identifies the record: its source, channel and programme start. */
    public final String getId() {
        return TraceHistory.buildKey(this.sourceKey, this.sourceTag, this.channelId, this.start);
    }
}
