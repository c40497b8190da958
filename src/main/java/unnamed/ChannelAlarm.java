package unnamed;

/**
 * A saved resume point of a video on demand ("vodResume"): its address, the position and the
 * length in seconds, and when it was last played (epoch seconds).
 */
public class ChannelAlarm {
    public final String channelId;
    public final long startSec;
    public final long durationSec;
    public final long lastSeen;

    public ChannelAlarm(String channelId, long startSec, long durationSec, long lastSeen) {
        this.channelId = channelId;
        this.startSec = startSec;
        this.durationSec = durationSec;
        this.lastSeen = lastSeen;
    }
}
