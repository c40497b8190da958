package unnamed;

/**
 * Builds strings from parts, trims text, and takes the hash steps of generated hashCode methods.
 */
public final class StringHelpers {
    private StringHelpers() {
    }

    /** One step of a combined hash: the string's hash added to the running hash, then multiplied. */
    public static int addHash(int hash, String field, int multiplier) {
        return StringBuilders.hashString(hash, field, multiplier);
    }

    public static int hashStep(int hash, String field, int multiplier) {
        return StringBuilders.hashString(hash, field, multiplier);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concatTwo(String first, String second) {
        return first + second;
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    public static StringBuilder builderOf(Object first, Object second, Object third, Object fourth, Object fifth) {
        return StringBuilders.builderOf(first, second, third, fourth, fifth);
    }

    /** Appends both parts and answers the builder's text. */
    public static String appendBoth(StringBuilder builder, Object first, Object second) {
        return builder.append(first).append(second).toString();
    }

    public static String trimmedOf(String text, String original) {
        return StringUtils.trim(text).toString();
    }

    public static String normalizeUrl(String text, String original) {
        return StringUtils.trim(text).toString();
    }
}
