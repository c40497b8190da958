package unnamed;

/**
 * The internal player as the player names it; see Allocator.
 */
public final class fq extends Allocator {

    public fq(SourceConfig player) {
        super(player);
    }
}
