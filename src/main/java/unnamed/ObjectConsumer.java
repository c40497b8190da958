package unnamed;

/**
 * Takes one value and answers nothing.
 */
public interface ObjectConsumer {
    void accept(Object value);
}
