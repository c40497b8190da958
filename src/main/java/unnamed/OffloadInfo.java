package unnamed;

/**
 * Whether the audio output can play a format offloaded to the hardware, and whether it can do so
 * for compressed and for spatialized audio.
 */
public final class OffloadInfo {
    public final boolean isFormatSupported;
    public final boolean offloadCompressed;
    public final boolean offloadSpatialized;

    public OffloadInfo(OffloadBuilder builder) {
        this.isFormatSupported = builder.primaryFormatSupported;
        this.offloadCompressed = builder.offloadCompressed;
        this.offloadSpatialized = builder.offloadSpatialized;
    }
}
