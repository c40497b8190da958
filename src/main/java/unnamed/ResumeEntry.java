package unnamed;

/**
 * Where a video on demand was left ("vodResume"): its address, the position and the length in
 * seconds, and when it was last played (epoch seconds).
 */
public final class ResumeEntry extends ChannelAlarm {

    public ResumeEntry(String channelId, long startSec, long durationSec, long lastSeen) {
        super(channelId, startSec, durationSec, lastSeen);
    }
}
