package unnamed;

/** A subtitle cue with the time (in microseconds) it starts at. */
public final class Timed {
    public final SpanPayload payload;
    public final long time;

    public Timed(SpanPayload payload, long time) {
        this.payload = payload;
        this.time = time;
    }
}
