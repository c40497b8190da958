package unnamed;

import java.util.List;

/**
 * The immutable lists under the short name some callers use; k is the empty one.
 */
public interface UnmodifiableList extends List {
    ImmutableArrayList k = ImmutableArrayList.EMPTY;
}
