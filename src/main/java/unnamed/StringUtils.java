/*
 * Provides static text helpers for trimming, searching, cutting and splitting, built on character
 * scans or String methods. The mask overloads reset an argument to its default before delegating
 * to the plain overload, and the $default methods forward to those mask overloads. Whitespace
 * always means isWhitespace below, so trim, trimEnd and isBlank agree on which chars count. Apart
 * from isNullOrEmpty, the methods call into their text directly, so they need it non-null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Text helpers. Each leaves its input unchanged and returns a new value. Where a call passes a
 * mask, a set bit means the argument at that position was left at its default: 2 the start
 * index, 4 ignoreCase.
 */
public final class StringUtils {
    /**
     * Private, so the class, which holds only static methods, is never instantiated.
     */
    private StringUtils() {
    }

    private static boolean isWhitespace(char c) {
        // Accepts a char when either test holds, so a no-break space, which Character.isWhitespace
        // rejects but isSpaceChar accepts, is trimmed as well.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /** The text without leading and trailing whitespace. */
    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length() - 1;
        boolean startFound = false;
        // Moves start forward until a non-whitespace char, then moves end back; for example, "  ab
        // " gives start 2 and end 3, so "ab". For all-whitespace text, start passes end and the
        // result is empty. For empty text, end starts at -1 and the loop never runs.
        while (start <= end) {
            boolean match = isWhitespace(text.charAt(!startFound ? start : end));
            if (!startFound) {
                if (!match) {
                    startFound = true;
                } else {
                    start++;
                }
            } else {
                if (!match) {
                    break;
                }
                end--;
            }
        }
        return text.subSequence(start, end + 1);
    }

    /** The text without leading and trailing chars of the given set. */
    public static String trim(String text, char... chars) {
        int start = 0;
        int end = text.length();
        // Strips from the front first and then from the back, with end never passing start;
        // trim("--a-", '-') gives "a", and text made only of those chars gives "".
        while (start < end && contains(chars, text.charAt(start))) {
            start++;
        }
        while (end > start && contains(chars, text.charAt(end - 1))) {
            end--;
        }
        return text.substring(start, end);
    }

    /** The text without trailing whitespace. */
    public static CharSequence trimEnd(CharSequence text) {
        int end = text.length();
        // Stops at index 0, so all-whitespace or empty text gives an empty sequence.
        while (end > 0 && isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(0, end);
    }

    /** The text without trailing chars of the given set. */
    public static String trimEnd(String text, char... chars) {
        int end = text.length();
        while (end > 0 && contains(chars, text.charAt(end - 1))) {
            end--;
        }
        return text.substring(0, end);
    }

    private static boolean contains(char[] chars, char c) {
        for (char each : chars) {
            if (each == c) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empty text holds no non-whitespace char, so it counts as blank.
     */
    public static boolean isBlank(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (!isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static int lastIndex(CharSequence text) {
        // Gives -1 for empty text.
        return text.length() - 1;
    }

    public static boolean startsWith(CharSequence text, char c) {
        // Checks the length first, so empty text answers false instead of throwing.
        return text.length() > 0 && text.charAt(0) == c;
    }

    public static int indexOf(CharSequence text, char c, int startIndex, int mask) {
        // Bit 2 of the mask means the caller left the start at its default, so the search begins
        // at 0; a negative start is raised to 0 as well.
        if ((mask & 2) != 0) {
            startIndex = 0;
        }
        for (int i = Math.max(startIndex, 0); i < text.length(); i++) {
            if (text.charAt(i) == c) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOf(CharSequence text, String other, int startIndex, boolean ignoreCase) {
        int from = Math.max(startIndex, 0);
        // Case-sensitive searches go straight to String.indexOf. The ignoreCase loop tries each
        // start at which other still fits, so indexOf("Abc", "BC", 0, true) gives 1. An empty
        // other matches at from while from lies within the text.
        if (!ignoreCase) {
            return text.toString().indexOf(other, from);
        }
        for (int i = from; i <= text.length() - other.length(); i++) {
            if (text.toString().regionMatches(true, i, other, 0, other.length())) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOf(CharSequence text, String other, int startIndex, boolean ignoreCase, int mask) {
        // Bit 2 restores start 0 and bit 4 restores a case-sensitive search before delegating.
        if ((mask & 2) != 0) {
            startIndex = 0;
        }
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        return indexOf(text, other, startIndex, ignoreCase);
    }

    public static int lastIndexOf(CharSequence text, char c, int startIndex, int mask) {
        // Bit 2 means the search starts from the last char. A start past the end is lowered to the
        // last index, and a negative start yields -1 without scanning.
        if ((mask & 2) != 0) {
            startIndex = text.length() - 1;
        }
        for (int i = Math.min(startIndex, text.length() - 1); i >= 0; i--) {
            if (text.charAt(i) == c) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOfAny(CharSequence text, char[] chars, int startIndex, int mask) {
        if ((mask & 2) != 0) {
            startIndex = 0;
        }
        for (int i = Math.max(startIndex, 0); i < text.length(); i++) {
            if (contains(chars, text.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    public static int lastIndexOfAny(CharSequence text, char[] chars, int startIndex) {
        for (int i = Math.min(startIndex, text.length() - 1); i >= 0; i--) {
            if (contains(chars, text.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    public static boolean contains(CharSequence text, char c) {
        // Mask 6 sets both bits, so the search starts at 0 whatever the third argument is.
        return indexOf(text, c, 0, 6) >= 0;
    }

    public static boolean contains(CharSequence text, CharSequence other) {
        return contains(text, other, false);
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return indexOf(text, other.toString(), 0, ignoreCase) >= 0;
    }

    /** The text before the first delimiter, or missing when there is none. */
    public static String substringBefore(String text, char delimiter, String missing) {
        int index = text.indexOf(delimiter);
        // missing is returned as passed, so a caller that wants the whole text on no match passes
        // the text itself.
        return index == -1 ? missing : text.substring(0, index);
    }

    public static String substringBefore(String text, String delimiter, String missing) {
        int index = text.indexOf(delimiter);
        return index == -1 ? missing : text.substring(0, index);
    }

    /** The text before the last delimiter, or missing when there is none. */
    public static String substringBeforeLast(String text, char delimiter, String missing) {
        int index = text.lastIndexOf(delimiter);
        return index == -1 ? missing : text.substring(0, index);
    }

    /** The text after the first delimiter, or missing when there is none. */
    public static String substringAfter(String text, char delimiter, String missing) {
        int index = text.indexOf(delimiter);
        return index == -1 ? missing : text.substring(index + 1);
    }

    public static String substringAfter(String text, String delimiter, String missing) {
        int index = text.indexOf(delimiter);
        // Skips the whole delimiter, so substringAfter("key=>v", "=>", x) gives "v".
        return index == -1 ? missing : text.substring(index + delimiter.length());
    }

    /** The text after the last delimiter, or missing when there is none. */
    public static String substringAfterLast(String text, char delimiter, String missing) {
        int index = text.lastIndexOf(delimiter);
        // Searches from the end: substringAfterLast("a.b.c", '.', x) gives "c".
        return index == -1 ? missing : text.substring(index + 1);
    }

    public static String substringAfterLast(String text, String delimiter, String missing) {
        int index = text.lastIndexOf(delimiter);
        return index == -1 ? missing : text.substring(index + delimiter.length());
    }

    public static String substring(String text, int startIndex) {
        return text.substring(startIndex);
    }

    public static String removePrefix(String text, CharSequence prefix) {
        return text.startsWith(prefix.toString()) ? text.substring(prefix.length()) : text;
    }

    public static String removeSuffix(String text, CharSequence suffix) {
        return text.endsWith(suffix.toString()) ? text.substring(0, text.length() - suffix.length()) : text;
    }

    /** The first count chars, or the whole text when it is shorter. */
    public static String take(String text, int count) {
        // Rejects only negative counts; a count beyond the length is capped, so take("abc", 5)
        // gives "abc".
        if (count < 0) {
            throw new IllegalArgumentException("Requested character count " + count + " is less than zero.");
        }
        return text.substring(0, Math.min(count, text.length()));
    }

    /** The last count chars, or the whole text when it is shorter. */
    public static String takeLast(String text, int count) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested character count " + count + " is less than zero.");
        }
        int length = text.length();
        // Starts at the length minus the capped count: takeLast("abcdef", 2) starts at 6 - 2 = 4
        // and gives "ef".
        return text.substring(length - Math.min(count, length));
    }

    /** The parts between the delimiters; with no delimiters, the whole text. */
    public static List split(CharSequence text, char[] delimiters) {
        ArrayList result = new ArrayList();
        String string = text.toString();
        int start = 0;
        // Each delimiter closes a part, even an empty one, and the rest after the loop is always
        // added. So "a,,b," split at ',' gives "a", "", "b", "", and empty text gives one empty
        // part.
        for (int i = 0; i < string.length(); i++) {
            if (contains(delimiters, string.charAt(i))) {
                result.add(string.substring(start, i));
                start = i + 1;
            }
        }
        result.add(string.substring(start));
        return result;
    }

    /** The parts between the delimiters; at each place the first delimiter that matches wins. */
    public static List split(CharSequence text, String[] delimiters) {
        ArrayList result = new ArrayList();
        String string = text.toString();
        int start = 0;
        int i = 0;
        while (i < string.length()) {
            String found = null;
            for (String delimiter : delimiters) {
                // Empty delimiters are skipped, since matching one would leave i where it was and
                // never advance. Delimiters are tried in array order, so an earlier one wins over
                // a later one that also matches at this place.
                if (delimiter.length() > 0 && string.startsWith(delimiter, i)) {
                    found = delimiter;
                    break;
                }
            }
            if (found != null) {
                result.add(string.substring(start, i));
                i += found.length();
                start = i;
            } else {
                i++;
            }
        }
        result.add(string.substring(start));
        return result;
    }

    /** The lines of the text, split at CRLF, LF or CR. */
    public static List lines(CharSequence text) {
        // "\r\n" is listed before "\n" and "\r", so a CRLF ends one line instead of adding an
        // empty line between CR and LF. Text that ends with a break yields a trailing empty line.
        return split(text, new String[]{"\r\n", "\n", "\r"});
    }

    /**
     * Forwards to the mask overload, as does the char form below.
     */
    public static int indexOf$default(CharSequence text, String other, int startIndex, boolean ignoreCase, int mask) {
        return indexOf(text, other, startIndex, ignoreCase, mask);
    }

    public static int indexOf$default(CharSequence text, char c, int startIndex, int mask) {
        return indexOf(text, c, startIndex, mask);
    }
}
