package unnamed;

import android.os.Handler;
import android.os.SystemClock;
import android.view.Surface;

/**
 * The video renderer, built from the settings its holder collected (codec selector, adapter
 * factory, joining time, event handler and listener, dropped frame count to report at). It keeps
 * the surface it renders to (message 1), whether the first frame on it was rendered, and its
 * dropped-frame counts; its events go out through eventOwner.
 */
public final class VideoRenderer extends PlainRenderer {
    public final PlaybackHolder settings;
    public final CallbackOwner eventOwner;
    public Surface surface;
    public boolean renderedFirstFrame;
    /** Wakes the playback loop when the renderer can make progress again; null when not set. */
    public RefreshTrigger refreshTrigger;
    public int droppedFrames;
    /** When the dropped frames counted in droppedFrames began to be counted. */
    public long droppedFramesSince = SystemClock.elapsedRealtime();
    public int consecutiveDroppedFrames;
    public int maxConsecutiveDroppedFrames;
    public int droppedInputBuffers;

    public VideoRenderer(PlaybackHolder settings) {
        super(2);
        this.settings = settings;
        Handler handler = settings.handler;
        this.eventOwner = new CallbackOwner(handler, settings.listener);
    }

    @Override
    public void handleMessage(int messageType, Object message) {
        super.handleMessage(messageType, message);
        if (messageType == 1) {
            Surface next = message instanceof Surface ? (Surface) message : null;
            if (next != surface) {
                surface = next;
                renderedFirstFrame = false;
            }
        }
    }

    /**
     * Counts dropped buffers: droppedInputBufferCount dropped before decoding and
     * droppedDecoderBufferCount after. Once the settings' count of frames has been dropped, the
     * listener is told how many were dropped since it was last told, and the count starts again.
     */
    public void reportDroppedFrames(int droppedInputBufferCount, int droppedDecoderBufferCount) {
        droppedInputBuffers += droppedInputBufferCount;
        int dropped = droppedInputBufferCount + droppedDecoderBufferCount;
        droppedFrames += dropped;
        consecutiveDroppedFrames += dropped;
        maxConsecutiveDroppedFrames = Math.max(consecutiveDroppedFrames, maxConsecutiveDroppedFrames);
        int notifyCount = settings.retryCount;
        if (notifyCount > 0 && droppedFrames >= notifyCount) {
            long now = SystemClock.elapsedRealtime();
            Handler handler = eventOwner.handler;
            if (handler != null) {
                handler.post(new PairWaitTask(eventOwner, droppedFrames, now - droppedFramesSince, 1));
            }
            droppedFrames = 0;
            droppedFramesSince = now;
        }
    }
}
