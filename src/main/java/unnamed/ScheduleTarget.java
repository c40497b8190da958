package unnamed;

/**
 * The player's queue of media periods as seen by a queue update: the analytics collector that is
 * told of the new queue and its reading period.
 */
public final class ScheduleTarget {
    public final PlayerEventCollector playerEvents;

    public ScheduleTarget(PlayerEventCollector playerEvents) {
        this.playerEvents = playerEvents;
    }
}
