package unnamed;

import java.util.List;

/**
 * The immutable lists under the short name some callers use; k is the empty one.
 */
public interface ym0 extends List {
    ImmutableArrayList k = ImmutableArrayList.EMPTY;
}
