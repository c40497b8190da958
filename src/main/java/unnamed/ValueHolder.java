package unnamed;

/** A mutable cell holding one value. */
public final class ValueHolder {
    public Object value;
}
