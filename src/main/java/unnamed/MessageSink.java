package unnamed;

/**
 * Where the add-source overlay shows a short message about the clipboard.
 */
public interface MessageSink {
    void show(String message);
}
