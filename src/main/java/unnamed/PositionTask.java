package unnamed;

import io.dalvitor.App;
import io.dalvitor.Native;

/**
 * Runs on the reference decoder's thread once an alignment run has found its peak: the native
 * audio sink of that decoder turns the two positions the run matched into the delay to apply, and
 * the delay goes to callback on the main thread (Integer.MIN_VALUE when the decoder has no audio
 * sink).
 */
public final class PositionTask implements Runnable {
    public final VideoDecoder decoder;
    public final long first;
    public final long second;
    public final DurationCallback callback;

    public PositionTask(VideoDecoder decoder, long first, long second, DurationCallback callback) {
        this.decoder = decoder;
        this.first = first;
        this.second = second;
        this.callback = callback;
    }

    @Override
    public final void run() {
        AudioRouter router = this.decoder.codecStats;
        int measured = router == null ? Integer.MIN_VALUE : Native.compareValues(router.sinkId, this.first, this.second);
        DurationCallback callback = this.callback;
        App.mainHandler.post(() -> callback.invoke(measured));
    }
}
