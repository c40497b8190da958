package unnamed;

/**
 * Abstract base with no members of its own; behaviour comes from Task.
 */
public abstract class BaseTrackSource extends Task {}
