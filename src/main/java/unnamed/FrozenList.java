package unnamed;

import java.util.Collection;
import java.util.List;

/**
 * An immutable list under the name some callers use.
 */
public interface FrozenList extends List {
    /** The iterator of the empty list. */
    ListWindow EMPTY = ImmutableList.EMPTY_ITR;

    static FrozenList copyOf(Collection elements) {
        return (FrozenList) ImmutableList.copyOf(elements);
    }
}
