package unnamed;

/**
 * A reminder for one programme: the channel it is on (its id, source and tag), the programme's
 * start time and title, and when the reminder expires. Times are in seconds.
 */
public final class Reminder {
    public final String channelId;
    public final String sourceName;
    public final String programKey;
    public final long startTime;
    public final long expiresAt;
    public final String title;
    /** The start time, under the name the sorting uses. */
    public final long triggerTime;

    public Reminder(String channelId, String sourceName, String programKey, long startTime, long expiresAt, String title) {
        channelId.getClass();
        title.getClass();
        this.channelId = channelId;
        this.sourceName = sourceName;
        this.programKey = programKey;
        this.startTime = startTime;
        this.expiresAt = expiresAt;
        this.title = title;
        this.triggerTime = startTime;
    }

    /**
     * The key kept in ReminderStore's set, the same one ReminderStore.isReminded builds for a
     * channel and programme.
     */
    public final String key() {
        return TraceHistory.buildKey(this.sourceName, this.programKey, this.channelId, this.startTime);
    }

    /** The same as key(). */
    public final String id() {
        return key();
    }

    /** The same as key(). */
    public final String reminderKey() {
        return key();
    }
}
