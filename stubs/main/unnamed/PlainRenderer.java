package unnamed;

import java.util.HashMap;

/**
 * A renderer of the stand-in player core: it keeps its track type and the last message of each
 * type it was sent (a surface, a volume, settings). It decodes and renders nothing.
 */
public abstract class PlainRenderer implements TrackRenderer {
    public final int trackType;
    public final HashMap messages = new HashMap<>();

    public PlainRenderer(int trackType) {
        this.trackType = trackType;
    }

    @Override
    public void handleMessage(int messageType, Object message) {
        messages.put(messageType, message);
    }
}
