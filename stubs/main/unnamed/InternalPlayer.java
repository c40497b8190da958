// Stand-in for the media engine's player core (see SourceConfig): real player state and events, no
// loading, decoding or rendering.
package unnamed;

/**
 * The internal player as the player names it; see Allocator.
 */
public final class InternalPlayer extends Allocator {

    public InternalPlayer(SourceConfig player) {
        super(player);
    }
}
