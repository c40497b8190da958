package unnamed;

/**
 * The order the playlist's sources are played in when shuffling: shuffled holds the source
 * indexes in that order. A new order covers an empty playlist.
 */
public final class ShuffleOrder {
    public final int[] shuffled;

    public ShuffleOrder() {
        this.shuffled = new int[0];
    }
}
