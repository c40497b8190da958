package unnamed;

/**
 * An action run without arguments that returns its result: a Task2.
 */
public interface Action extends Task2 {
}
