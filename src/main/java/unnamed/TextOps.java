package unnamed;

import java.util.List;

/**
 * Text helpers under the names the network code uses; they forward to StringUtils.
 */
public final class TextOps {
    public static int indexOfChar(CharSequence text, char c, int startIndex, int mask) {
        return StringUtils.indexOf(text, c, startIndex, mask);
    }

    public static List splitChars(CharSequence text, char[] delimiters) {
        return StringUtils.split(text, delimiters);
    }

    public static boolean startsWithChar(CharSequence text, char c) {
        return StringUtils.startsWith(text, c);
    }

    public static CharSequence trimmedSeq(CharSequence text) {
        return StringUtils.trim(text);
    }

    /** The first count characters of text, or all of it when shorter. */
    public static String truncate(String text, int count) {
        return StringUtils.take(text, count);
    }
}
