package unnamed;

/** Tells the preview manager the size of the playing video; 0 by 0 while nothing plays. */
public final class VideoSizeReporter {
    private VideoSizeReporter() {
    }

    public static void report(int width, int height) {
        PreviewManager.onVideoSizeChanged(width, height);
    }
}
