package unnamed;

/**
 * A function of no arguments whose implementations name their body call; invoke runs it.
 */
public interface Supplier extends Task2 {
    Object call();

    @Override
    default Object invoke() {
        return call();
    }
}
