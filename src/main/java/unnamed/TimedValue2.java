/*
 * Pairs a fixed value with the timeline read from a PlaylistSource at construction. Later
 * reassignments of that source's timeline field are not seen here.
 */
package unnamed;

public final class TimedValue2 implements ValueSource {
    public final Object value;
    public Timeline timeline;

    public TimedValue2(Object obj, PlaylistSource playlistSource) {
        this.value = obj;
        this.timeline = playlistSource.timeline;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Timeline getTimeline() {
        return this.timeline;
    }
}
