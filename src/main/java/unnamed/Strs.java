/*
 * Two helpers that build a string with plain + concatenation, first operand first.
 */
package unnamed;

/**
 * String joining.
 */
public final class Strs {
    public static String concat(String first, String second) {
        return first + second;
    }

    public static String join(String text, int value) {
        return text + value;
    }
}
