package unnamed;

/**
 * An event to be delivered to one listener at a time; the listener's type depends on the set the
 * event is sent through.
 */
public interface Consumer {
    void invoke(Object listener);
}
