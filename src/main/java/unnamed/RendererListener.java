package unnamed;

/**
 * Told what happens to the frames of a video output: its size changed, the first frame was
 * rendered, a frame was dropped, and (onSurfaceReleased) a new frame came in, so the renderer
 * can make progress again. DEFAULT ignores every event.
 */
public interface RendererListener {
    RendererListener DEFAULT = new RendererListener() {
    };

    default void onVideoSizeChanged(VideoSize event) {
    }

    default void onFirstFrameRendered() {
    }

    default void onFrameDropped() {
    }

    default void onSurfaceReleased() {
    }
}
