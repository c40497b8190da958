package unnamed;

/** A retry of the player in progress; the controller holds none (null) while retryIndex is -1. */
public final class RetryState {
}
