package unnamed;

/**
 * The decoder hands the stream to the system player: index names the video codec, options what
 * the probe learnt about the stream.
 */
public final class PlaybackEvent extends BaseKey {
    public final int index;
    public final ProbeInfo options;

    public PlaybackEvent(int index, ProbeInfo options) {
        this.index = index;
        this.options = options;
    }
}
