package unnamed;

/**
 * Throws for a rejected argument.
 */
public final class ArgErrors {
    private ArgErrors() {
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
