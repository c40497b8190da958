package unnamed;

import java.io.IOException;

/**
 * Writes bytes as text in one alphabet; padding is the character that fills the last group, or
 * null for none.
 */
public abstract class TextEncoder {
    public final CharAlphabet alphabet;
    public final Character padding;

    public TextEncoder(CharAlphabet alphabet, Character padding) {
        alphabet.getClass();
        this.alphabet = alphabet;
        this.padding = padding;
    }

    /**
     * Appends the first length bytes to target.
     */
    public abstract void encodeBytes(StringBuilder target, byte[] bytes, int length) throws IOException;
}
