package unnamed;

/** Takes a text to show, or null to clear it: a function of one argument under its callers' names. */
public interface TextSink extends Callback {
    default void accept(String text) {
        invoke(text);
    }

    default void update(String text) {
        invoke(text);
    }

    default void report(String text) {
        invoke(text);
    }
}
