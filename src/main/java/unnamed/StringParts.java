package unnamed;

/** A builder started with five parts, for a message still to be completed. */
public final class StringParts {
    private StringParts() {
    }

    public static StringBuilder join(String first, String second, String third, String fourth, String fifth) {
        return StringHelper.build(first, second, third, fourth, fifth);
    }
}
