package unnamed;

/**
 * What a channel's preview found in its stream: the video size, scan (1 interlaced, 0
 * progressive), frame rate in millihertz and audio channel count, with the labels made from them
 * from the longest (title) to the shortest (shortTitle).
 */
public final class TrackInfo {
    public final int width;
    public final int height;
    public final int interlaced;
    public final int frameRate;
    public final int audioChannels;
    public final String title;
    public final String subtitle;
    public final String shortTitle;

    public TrackInfo(int width, int height, int interlaced, int frameRate, int audioChannels,
            String title, String subtitle, String shortTitle) {
        this.width = width;
        this.height = height;
        this.interlaced = interlaced;
        this.frameRate = frameRate;
        this.audioChannels = audioChannels;
        this.title = title;
        this.subtitle = subtitle;
        this.shortTitle = shortTitle;
    }
}
