package unnamed;

/**
 * A mutable cell holding one value, shared between a method and the listeners it creates.
 */
public final class ObjectRef {
    public Object element;
}
