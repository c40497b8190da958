/*
 * Finishes setting up a VideoDecoder with a native handle. If the decoder has already stopped, the
 * task only releases the handle. Otherwise it can free and destroy native state for the handle,
 * depending on the two flags. It then installs a new AudioRouter as codecStats, clears
 * nativeSupported and sets retryCount to 1.
 */
package unnamed;

import io.dalvitor.Native;

public final class StreamOpener implements Runnable {
    public final MixTimingState config;
    public final boolean closeOnRun;
    public final NativeRefCounted handle;
    public final ErrorSink errorSink;
    public final VideoDecoder player;
    public final boolean releaseOnStop;
    public final MultiTask sink;

    public StreamOpener(VideoDecoder videoDecoder, NativeRefCounted nativeRefCounted, boolean z, boolean z2, MixTimingState playbackState6, MultiTask multiTask, ErrorSink errorSink) {
        this.player = videoDecoder;
        this.handle = nativeRefCounted;
        this.releaseOnStop = z;
        this.closeOnRun = z2;
        this.config = playbackState6;
        this.sink = multiTask;
        this.errorSink = errorSink;
    }

    @Override
    public final void run() {
        long j = this.handle.nativeHandle;
        VideoDecoder videoDecoder = this.player;
        // stopped is read when run executes, not at construction. A decoder that stops before then
        // just drops its reference through release().
        if (videoDecoder.stopped) {
            this.handle.release();
            return;
        }
        if (this.releaseOnStop) {
            Native.freeResource(j);
        }
        if (this.closeOnRun) {
            Native.destroyHandle(j);
        }
        videoDecoder.codecStats = new AudioRouter(this.config, this.handle, this.sink, this.errorSink);
        videoDecoder.nativeSupported = false;
        videoDecoder.retryCount = 1;
    }
}
