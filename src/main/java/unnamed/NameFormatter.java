package unnamed;

/** Names made of a prefix and an index. */
public final class NameFormatter {
    private NameFormatter() {
    }

    /** The prefix followed by the index, e.g. "avs2". */
    public static String indexed(String prefix, int index) {
        return prefix + index;
    }
}
