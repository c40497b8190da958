package unnamed;

import android.graphics.Bitmap;
import android.os.SystemClock;

/**
 * Receives the frame copied from the playing video (null when none could be copied) and keeps it
 * as the channel's preview, unless it is blank. The copy is logged, with its duration when a
 * start time was taken.
 */
public final class PreviewCallback implements Callback {
    public final PlaybackController controller;
    public final PlaybackCallback player;
    public final Channel2 channel;
    public final long startNanos;

    public PreviewCallback(PlaybackController controller, PlaybackCallback player, Channel2 channel, long startNanos) {
        this.controller = controller;
        this.player = player;
        this.channel = channel;
        this.startNanos = startNanos;
    }

    @Override
    public final Object invoke(Object result) {
        Bitmap bitmap = (Bitmap) result;
        if (bitmap == null) {
            this.controller.logPipCopy("失败");
            return Unit.INSTANCE;
        }
        if (PreviewManager.isBlank(bitmap)) {
            bitmap.recycle();
            this.controller.logPipCopy("黑屏");
            return Unit.INSTANCE;
        }
        PreviewManager.putBitmap(this.channel, bitmap);
        long start = this.startNanos;
        this.controller.logPipCopy(start != 0L
                ? "完成 " + (SystemClock.elapsedRealtimeNanos() - start) / 1000L + " µs" : "完成");
        return Unit.INSTANCE;
    }
}
