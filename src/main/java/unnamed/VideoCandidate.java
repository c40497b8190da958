package unnamed;

/**
 * A video track as the track selection weighs it: whether the renderer can play it and whether it
 * stays within the size limits, and its quality (the bitrate) and resolution (the pixel count),
 * -1 when unknown.
 */
public final class VideoCandidate {
    public final boolean withinLimits;
    public final boolean rendererSupported;
    public final Integer quality;
    public final int resolution;

    public VideoCandidate(boolean withinLimits, boolean rendererSupported, Integer quality, int resolution) {
        this.withinLimits = withinLimits;
        this.rendererSupported = rendererSupported;
        this.quality = quality;
        this.resolution = resolution;
    }

    /** Orders by what isn't quality: a track the renderer can play first, then one within the limits. */
    public static int comparePreferences(VideoCandidate first, VideoCandidate second) {
        return CompareChain.ACTIVE
                .compareBooleans(first.rendererSupported, second.rendererSupported)
                .compareBooleans(first.withinLimits, second.withinLimits)
                .getOrder();
    }
}
