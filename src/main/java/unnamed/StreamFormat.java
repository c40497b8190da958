package unnamed;

/**
 * The audio track the player core picked: its codec (numbered as in the native core: 3 AC-3,
 * 4 E-AC-3, 13/14 passthrough formats, 11/20 decoded by the core), sample rate and channels.
 */
public final class StreamFormat {
    public final int codecId;
    public final int codecType;
    public final int sampleRate;
    public final int channelCount;

    public StreamFormat(int codecId, int sampleRate, int channelCount) {
        this.codecId = codecId;
        this.codecType = codecId;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }
}
