/*
 * Applies one decoded frame's timing and size to a VideoDecoder and then renders it, unless the
 * task is stale. It keeps a smoothed frame interval and passes a new size to the video scale. When
 * the surface size also changes, it passes the size to the SurfaceView on the main thread.
 */
package unnamed;

import android.view.SurfaceView;

import io.dalvitor.App;

public final class SurfaceResizeTask implements Runnable {
    public final int generation;
    public final NativeVideoDecoder owner;
    public final int slot;
    public final long timestampUs;
    public final int width;
    public final int height;

    public SurfaceResizeTask(int i, NativeVideoDecoder nativeVideoDecoder, int i2, long j, int i3, int i4) {
        this.generation = i;
        this.owner = nativeVideoDecoder;
        this.slot = i2;
        this.timestampUs = j;
        this.width = i3;
        this.height = i4;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.generation;
        NativeVideoDecoder nativeVideoDecoder = this.owner;
        // A generation mismatch means the owner moved on after this task was queued, so the frame
        // is dropped.
        if (i != nativeVideoDecoder.generation || nativeVideoDecoder.released) {
            return;
        }
        VideoDecoder videoDecoder = (VideoDecoder) nativeVideoDecoder.decodeParams.first;
        // The decoder must still be paired with the same session object recorded in decodeParams.
        if (videoDecoder.drmSession2 != ((ResultHolder) nativeVideoDecoder.decodeParams.second).value) {
            return;
        }
        videoDecoder.setDecoderState(2);
        long j = videoDecoder.frameIntervalUs;
        long j2 = videoDecoder.lastFrameIndex;
        if (j2 >= 0) {
            long j3 = this.timestampUs;
            if (j3 > j2) {
                long j4 = j3 - j2;
                // Only gaps from 1500 to 5400 inclusive update the interval, as a 3:1 weighted
                // average; e.g. an old interval of 4000 and a gap of 3000 give (12000 + 3000) / 4
                // = 3750. Other gaps, and the first frame, keep the old value.
                if (1500 <= j4 && j4 < 5401) {
                    j = ((j * 3) + j4) / 4;
                }
            }
        }
        videoDecoder.frameIntervalUs = j;
        videoDecoder.lastFrameIndex = this.timestampUs;
        if (this.width != videoDecoder.frameIndex2 || this.height != videoDecoder.codecIndex) {
            videoDecoder.frameIndex2 = this.width;
            videoDecoder.codecIndex = this.height;
            videoDecoder.updateVideoScale();
            // A second size pair is compared so that the surface callback is posted only when it
            // differs too.
            if (this.width != videoDecoder.channels2 || this.height != videoDecoder.bitsPerSample) {
                int i2 = this.width;
                videoDecoder.channels2 = i2;
                int i3 = this.height;
                videoDecoder.bitsPerSample = i3;
                SurfaceView surfaceView = videoDecoder.surfaceView;
                if (surfaceView != null) {
                    App.mainHandler.post(new SizeChangedRunnable(i2, i3, 0, surfaceView));
                }
            }
        }
        // Renders whether or not the size changed.
        videoDecoder.renderOutputBuffer(null, this.slot, this.timestampUs);
    }
}
