package unnamed;

/**
 * The event log a PlayerImpl starts with; the player only keeps a reference to it.
 */
public final class EventLog {
}
