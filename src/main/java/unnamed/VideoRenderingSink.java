/*
 * Interface for a video sink: callers initialize it with a Format, queue and hand it input frames
 * with timestamps, drive output with render and drainOutput, and set the output surface, scaling
 * mode, playback speed, pause and started state, stream offset, effects and listeners.
 * signalEndOfStream and isEnded report the end of input and output. No implementation is shown
 * here.
 */
package unnamed;

import android.view.Surface;

import java.util.List;

public interface VideoRenderingSink {
    boolean drainOutput(boolean force);

    void flush();

    Surface getOutputSurface();

    boolean handleInputFrame(long presentationTimeUs, TrackPosition frameHandler);

    boolean initialize(Format format);

    boolean isEnded();

    boolean isInitialized();

    void onPlaybackStarted();

    void queueInputFrame(Format format, long offsetUs, int type, List effects);

    void release();

    void releaseSurface();

    void render(long positionUs, long elapsedRealtimeUs) throws RendererException;

    void setEffects(List effects);

    void setListener(SinkListener listener);

    void setOutputSurface(Surface surface, SurfaceSpec size);

    void setPaused(boolean paused);

    void setPlaybackSpeed(float speed);

    void setScalingMode(int scalingMode);

    void setStarted(boolean started);

    void setStreamOffset(long offsetUs);

    void setVideoFrameMetadataListener(RendererEventForwarder listener);

    void signalEndOfStream();

    void startRendering();

    void stop();
}
