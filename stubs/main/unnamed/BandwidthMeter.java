// Stand-in for the media engine's player core (see SourceConfig): real player state and events, no
// loading, decoding or rendering.
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the media engine's bandwidth meter: it keeps its listeners (c.g) and the bytes
 * transferred; the stand-in itself transfers nothing.
 */
public class BandwidthMeter {
    public final Listeners c = new Listeners();
    public long bytesTransferred;

    public final void onBytesTransferred(int bytes) {
        bytesTransferred += bytes;
    }

    /** The meter's listeners, each in an x8 entry. */
    public static final class Listeners {
        public final CopyOnWriteArrayList g = new CopyOnWriteArrayList();
    }
}
