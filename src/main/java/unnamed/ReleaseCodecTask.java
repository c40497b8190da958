/*
 * Task that releases a MediaCodec through CodecPool, then counts down a latch and runs an optional
 * follow-up task. When a start time was given, it logs the elapsed time. It returns Unit.INSTANCE
 * once the release completes.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.SystemClock;

import java.util.concurrent.CountDownLatch;

public final class ReleaseCodecTask implements Task2 {
    public final MediaCodec codec;
    public final String codecName;
    public final boolean synchronous;
    public final boolean secure;
    public final CountDownLatch doneLatch;
    public final Task2 nextCallback;
    public final long startTime;
    public final String tag;


    public ReleaseCodecTask(MediaCodec codec, String codecName, boolean synchronous, boolean secure, CountDownLatch doneLatch, Task2 nextCallback, long startTime, String tag) {
        this.codec = codec;
        this.codecName = codecName;
        this.synchronous = synchronous;
        this.secure = secure;
        this.doneLatch = doneLatch;
        this.nextCallback = nextCallback;
        this.startTime = startTime;
        this.tag = tag;
    }

    @Override
    public Object invoke() {
        MediaCodec codec = this.codec;
        String name = this.codecName;
        boolean synchronous = this.synchronous;
        boolean secure = this.secure;
        CountDownLatch latch = this.doneLatch;
        Task2 next = this.nextCallback;

        try {
            // The third argument is true and the last is the negation of secure, so a non-secure
            // codec passes true there.
            CodecPool.INSTANCE.releaseCodecInternal(codec, name, true, synchronous, secure ^ true);
        } finally {
            // The countdown and the follow-up sit in finally, so latch waiters are released and
            // next runs even if the release throws. That exception still propagates afterwards and
            // skips the timing log.
            latch.countDown();
            if (next != null) {
                next.invoke();
            }

        }

        long elapsed = this.startTime;
        // A startTime of zero or less turns off the timing log. Otherwise elapsed is measured with
        // elapsedRealtime, so startTime must come from that same clock.
        if (elapsed > 0L) {
            boolean debugEnabled = DebugLog.debugEnabled;
            elapsed = SystemClock.elapsedRealtime() - elapsed;
            CommonUtils.appendAndLog(new StringBuilder("放完解码器 ").append(this.tag).append(" ").append(elapsed), " ms");
        }

        return Unit.INSTANCE;
    }
}
