package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The byte buffers of a VideoDecoder's subtitle cues kept for reuse: data maps a length to the free
 * buffers of that length, and size counts their bytes. Releasing the decoder empties both.
 */
public final class CueBufferPool {
    public final HashMap data = new HashMap();
    public int size;

    /** A cue's buffer goes back to the pool; anything that is not a byte array is left alone. */
    public final void recycle(Object buffer) {
        if (!(buffer instanceof byte[])) {
            return;
        }
        byte[] bytes = (byte[]) buffer;
        ArrayList free = (ArrayList) data.get(bytes.length);
        if (free == null) {
            free = new ArrayList();
            data.put(bytes.length, free);
        }
        free.add(bytes);
        size += bytes.length;
    }
}
