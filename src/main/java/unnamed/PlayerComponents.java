package unnamed;

/**
 * The parts of a player that a task posted for it reaches: its analytics listener.
 */
public final class PlayerComponents {
    public final PlayerEventCollector analytics;

    public PlayerComponents(PlayerEventCollector analytics) {
        this.analytics = analytics;
    }
}
