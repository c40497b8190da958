package unnamed;

/**
 * Abstract Task subclass that adds no members.
 */
public abstract class BaseTask extends Task {
}
