package unnamed;

/**
 * The stream format the native probe reported: video size, frame rate in millihertz and audio
 * channel count.
 */
public final class StreamSpec {
    public final int width;
    public final int height;
    public final int fpsMilli;
    public final int channels;

    public StreamSpec(int width, int height, int fpsMilli, int channels) {
        this.width = width;
        this.height = height;
        this.fpsMilli = fpsMilli;
        this.channels = channels;
    }
}
