package unnamed;

/**
 * A ViewCollection under the name some callers use; kind picks what it views, as there.
 */
public final class ValueCollection extends ViewCollection {
    public ValueCollection(int kind, Object source) {
        super(kind, source);
    }
}
