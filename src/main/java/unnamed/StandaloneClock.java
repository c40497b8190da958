package unnamed;

/**
 * A media clock that runs on its own, from a time source, at the speed of its parameters. Its
 * position stays at the base position while it is not started.
 */
public final class StandaloneClock {
    public final TimeSource clock;
    public boolean started;
    public long baseUs;
    public long baseElapsedMs;
    public PlaybackParameters parameters;

    public StandaloneClock(TimeSource clock) {
        this.clock = clock;
        this.parameters = PlaybackParameters.DEFAULT;
    }

    public long getTimeUs() {
        long positionUs = this.baseUs;
        if (this.started) {
            long elapsedSinceBaseMs = this.clock.elapsedRealtime() - this.baseElapsedMs;
            positionUs += (long) (elapsedSinceBaseMs * 1000L * (double) this.parameters.speed);
        }
        return positionUs;
    }

    /** Sets the speed; while started, the position reached so far becomes the new base. */
    public void setState(PlaybackParameters parameters) {
        if (this.started) {
            this.baseUs = getTimeUs();
            this.baseElapsedMs = this.clock.elapsedRealtime();
        }
        this.parameters = parameters;
    }
}
