package unnamed;

/**
 * The element counts a multiset is built over; see ElementArray.
 */
public class PrefixSumBuilder extends ElementArray {
}
