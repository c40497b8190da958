package unnamed;

/**
 * Declares nothing of its own; all behaviour comes from Task.
 */
public abstract class TaskBase extends Task {
}
