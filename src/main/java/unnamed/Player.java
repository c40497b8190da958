package unnamed;

/**
 * The player whose events the analytics listeners are told of, together with the events that
 * happened in one round of its looper.
 */
public interface Player {
}
