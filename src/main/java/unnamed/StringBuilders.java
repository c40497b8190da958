package unnamed;

/**
 * Builds strings from parts, trims text, and takes the hash steps of generated hashCode methods.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    /** One step of a combined hash: the field added to the running hash, then multiplied. */
    public static int hashInt(int field, int hash, int multiplier) {
        return (hash + Integer.hashCode(field)) * multiplier;
    }

    /** One step of a combined hash: the string's hash added to the running hash, then multiplied. */
    public static int hashString(int hash, String field, int multiplier) {
        return (hash + field.hashCode()) * multiplier;
    }

    public static String concat(String first, Object second, String third) {
        return first + second + third;
    }

    public static String concat(String prefix, int value) {
        return prefix + value;
    }

    /** prefix, then the number, then suffix. */
    public static String concat(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static String concatIntBetween(int value, String prefix, String suffix) {
        return concat(value, prefix, suffix);
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    public static String concatFive(String first, String second, String third, String fourth, String fifth) {
        return first + second + third + fourth + fifth;
    }

    /** A builder that already holds the five parts, to append more. */
    public static StringBuilder builderOf(Object first, Object second, Object third, Object fourth, Object fifth) {
        return new StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth);
    }

    public static StringBuilder newBuilderStrings(String first, String second, String third, String fourth, String fifth) {
        return builderOf(first, second, third, fourth, fifth);
    }

    /** The text without leading and trailing whitespace. */
    public static String trimmedOf(String text, String original) {
        return StringUtils.trim(text).toString();
    }
}
