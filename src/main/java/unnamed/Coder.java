package unnamed;

/**
 * The default values a block coder reads for its current track: index picks the model's match.
 */
public final class Coder {
    public final int index;

    public Coder(int index) {
        this.index = index;
    }
}
