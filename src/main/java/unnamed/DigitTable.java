package unnamed;

import java.util.Arrays;

/**
 * The value of each ASCII character as a digit: 0 to 9 for '0' to '9', 10 to 35 for the letters
 * of either case, and -1 for every other character.
 */
public final class DigitTable {
    public static final byte[] DIGIT_VALUES = new byte[128];

    static {
        Arrays.fill(DIGIT_VALUES, (byte) -1);
        for (int i = 0; i < 10; i++) {
            DIGIT_VALUES['0' + i] = (byte) i;
        }
        for (int i = 0; i < 26; i++) {
            DIGIT_VALUES['a' + i] = (byte) (10 + i);
            DIGIT_VALUES['A' + i] = (byte) (10 + i);
        }
    }

    private DigitTable() {
    }
}
