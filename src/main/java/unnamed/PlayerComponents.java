package unnamed;

/**
 * The parts of a player that a task posted for it reaches: its analytics listener.
 */
public final class PlayerComponents {
    public final PlayerEventListener2 analytics;

    public PlayerComponents(PlayerEventListener2 analytics) {
        this.analytics = analytics;
    }
}
