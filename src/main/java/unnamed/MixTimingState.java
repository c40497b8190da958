/*
 * Records a playback window and speed, and notices jumps in reported times. Every field write
 * happens under lock.
 */
package unnamed;

public final class MixTimingState implements SeekRequest {
    public volatile DecoderListener listener;
    public final Object lock = new Object();
    public long end;
    public long start;
    public float speed;
    public long timestamp;
    public boolean valid;
    public long lastTime = -1;
    public long jumpFrom = -1;

    @Override
    public final void setSnapshot(long start, long end, float f) {
        synchronized (this.lock) {
            this.valid = start >= 0;
            this.start = start;
            this.end = end;
            this.speed = f;
        }
    }

    @Override
    public final void updateTime(long time) {
        synchronized (this.lock) {
            // Two non-negative times more than 270000 apart record the earlier one as a jump. For
            // example, 100000 then 400000 differ by 300000, so jumpFrom becomes 100000.
            if (this.lastTime >= 0 && time >= 0 && Math.abs(time - this.lastTime) > 270000L) {
                this.jumpFrom = this.lastTime;
            }
            this.lastTime = time;
        }
    }
}
