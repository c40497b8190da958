package unnamed;

import java.util.List;

public final class Lists {
    /** The shared immutable empty list. */
    public static final List EMPTY = EmptyList.INSTANCE;
}
