package unnamed;

/**
 * Parses whole numbers from text, answering null instead of throwing when the text is no number
 * in range.
 */
public final class NumberParser {
    private NumberParser() {
    }

    public static Integer toIntOrNull(String text) {
        return toIntOrNull(text, 10);
    }

    public static Integer toIntOrNull(String text, int radix) {
        Long value = toLongOrNull(text, radix);
        if (value == null || value.longValue() < Integer.MIN_VALUE || value.longValue() > Integer.MAX_VALUE) {
            return null;
        }
        return Integer.valueOf(value.intValue());
    }

    /** An optional sign and then only digits of the radix; anything else gives null. */
    public static Long toLongOrNull(String text, int radix) {
        int length = text.length();
        if (length == 0) {
            return null;
        }
        int start = 0;
        boolean negative = false;
        char first = text.charAt(0);
        if (first == '-' || first == '+') {
            if (length == 1) {
                return null;
            }
            negative = first == '-';
            start = 1;
        }
        long result = 0L;
        for (int i = start; i < length; i++) {
            int digit = Character.digit(text.charAt(i), radix);
            if (digit < 0) {
                return null;
            }
            // Accumulates negatively so that Long.MIN_VALUE parses too.
            if (result < (Long.MIN_VALUE + digit) / radix) {
                return null;
            }
            result = result * radix - digit;
        }
        if (!negative) {
            if (result == Long.MIN_VALUE) {
                return null;
            }
            result = -result;
        }
        return Long.valueOf(result);
    }
}
