package unnamed;

/**
 * A box that holds data rather than other boxes.
 */
public final class LeafAtom extends Atom {
    public final ByteReader data;

    public LeafAtom(int type, ByteReader data) {
        super(type);
        this.data = data;
    }
}
