package unnamed;

/**
 * A mutable long that starts at 0, shared between a method and the code it runs.
 */
public final class LongHolder {
    public long value;
}
