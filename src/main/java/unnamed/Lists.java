package unnamed;

import java.util.List;

public final class Lists {
    /** The shared immutable empty list. */
    public static final List EMPTY = EmptyList.INSTANCE;

    /** Fails as an index past Integer.MAX_VALUE does. */
    public static void indexOverflow() {
        ListUtils2.throwIndexOverflow();
    }
}
