package unnamed;

/**
 * A user of a media source, told each time the source has a new timeline.
 */
public interface PeriodListener {
    void onEvent(EventSource source, Timeline timeline);
}
