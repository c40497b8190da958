package unnamed;

/**
 * The characters an encoder writes, in digit order.
 */
public final class CharAlphabet {
    public final char[] chars;

    public CharAlphabet(char[] chars) {
        this.chars = chars;
    }
}
