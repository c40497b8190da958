package unnamed;

/**
 * A box of an MP4 (ISO base media) file, known by its four-character type.
 */
public abstract class Atom {
    public final int type;

    public Atom(int type) {
        this.type = type;
    }

    /** The four characters of a box type, e.g. 0x6d6f6f76 gives "moov". */
    public static String intToString(int type) {
        return SwipeItemAnimator.intToString(type);
    }

    @Override
    public String toString() {
        return intToString(this.type);
    }
}
