package unnamed;

/**
 * Hands out a value each time get is called.
 */
public interface ValueSupplier {
    Object get();
}
