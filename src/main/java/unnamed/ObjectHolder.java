package unnamed;

/**
 * A mutable cell for one value, shared between a method and the code it runs.
 */
public final class ObjectHolder {
    public Object value;
}
