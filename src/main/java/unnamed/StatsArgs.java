package unnamed;

import java.util.List;

public final class StatsArgs {
    /** No guide URLs: the stats of what is already loaded. */
    public static final List DEFAULT = EmptyList.INSTANCE;
}
