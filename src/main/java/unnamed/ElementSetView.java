package unnamed;

/**
 * The set of an IntPrefixSums multiset's distinct elements.
 */
public final class ElementSetView extends yy {
    public ElementSetView(IntPrefixSums backing) {
        super(backing, 1);
    }
}
