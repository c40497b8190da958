package unnamed;

/**
 * Argument checks. Each throws when its condition fails.
 */
public final class Checks {
    private Checks() {
    }

    /** Rejects an argument. */
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Rejects the argument when expression is false; %s in the template becomes value. */
    public static void checkArgument(boolean expression, String template, long value) {
        if (!expression) {
            throw new IllegalArgumentException(template.replaceFirst("%s", String.valueOf(value)));
        }
    }

    /** Null-safe equality, as StringUtils3.areEqual. */
    public static boolean areEqual(Object first, Object second) {
        return StringUtils3.areEqual(first, second);
    }

    /** The reference itself; a null one throws with the message. */
    public static Object checkNotNull(Object reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
