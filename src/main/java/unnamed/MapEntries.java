package unnamed;

import java.util.Set;

/**
 * The entries of the always-empty map.
 */
public final class MapEntries {
    public static final Set ENTRIES = EmptySets.INSTANCE;

    private MapEntries() {
    }
}
