package unnamed;

/**
 * The set of an IntPrefixSums multiset's distinct elements.
 */
public final class ElementSetView extends MultisetSetView {
    public ElementSetView(IntPrefixSums backing) {
        super(backing, 1);
    }
}
