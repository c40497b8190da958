package unnamed;

import java.util.Map;

/** The timeline of each media period of the player's queue, keyed by period id. */
public final class PeriodTimelineMap extends ImmutableMap {
    public PeriodTimelineMap(Map timelines) {
        super(toAlternatingArray(timelines), timelines.size());
    }
}
