package unnamed;

/**
 * The comments of a Vorbis comment header, one "KEY=value" string each, in header order.
 */
public final class ValueTransformer {
    public final String[] values;

    public ValueTransformer(String[] values) {
        this.values = values;
    }
}
