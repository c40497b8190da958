/*
 * Tracks playback flags and a decaying total that advance adds to while playing. advance records
 * the call's timestamp, so the next call decays the total by the time passed in between.
 */
package unnamed;

public final class PlaybackClock {
    public long position;
    public long elapsed;
    public long startTime;
    public long lastTimestamp;
    public boolean paused;
    public PlaybackClockState state;
    public boolean ended;
    public boolean buffering;
    public boolean muted;
    public boolean locked;
    public boolean seeking;

    public final boolean advance(long amount, long timestamp) {
        // Nothing changes unless the state is PLAYING, the clock is not muted and amount is
        // positive.
        if (this.state != PlaybackClockState.PLAYING || this.muted || amount <= 0) {
            return false;
        }
        // A negative lastTimestamp starts from amount alone. For example, with elapsed 1000 and a
        // gap of 920, 80 decays away, and amount 100 gives 1020.
        long last = this.lastTimestamp;
        // The accumulated value decays by 8/92 of the time passed since the last call, capped at 180000
        long value = last >= 0 ? ((this.elapsed - ((8 * (timestamp - last)) / 92)) > 0 ? (this.elapsed - ((8 * (timestamp - last)) / 92)) : 0) + amount : amount;
        if (value > 180000) {
            value = 180000;
        }
        this.elapsed = value;
        this.lastTimestamp = timestamp;
        this.seeking = true;
        return true;
    }
}
