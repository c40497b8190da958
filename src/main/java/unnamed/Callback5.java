package unnamed;

/**
 * A function of no arguments that a controller keeps to run later; run calls invoke.
 */
public interface Callback5 extends Task2 {
    default void run() {
        invoke();
    }
}
