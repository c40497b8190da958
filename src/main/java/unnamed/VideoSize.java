package unnamed;

/**
 * The size of the video: width and height in pixels, the rotation the output still has to apply
 * (code, in degrees), and the ratio of a pixel's width to its height.
 */
public final class VideoSize {
    public final int width;
    public final int height;
    public final int code;
    public final float pixelRatio;

    /** A size with square pixels and no rotation left to apply. */
    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.code = 0;
        this.pixelRatio = 1.0f;
    }
}
