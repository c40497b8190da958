package unnamed;

/**
 * A renderer of the player: it receives the player's messages (a surface, a volume, settings) by
 * type, on the playback thread.
 */
public interface Renderer {
    void handleMessage(int messageType, Object message) throws PlayerException;
}
