package unnamed;

/**
 * A function of no arguments.
 */
public interface Task2 {
    Object invoke();
}
