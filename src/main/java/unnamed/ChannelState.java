/*
 * Holds one keyed, indexed state record: the current and fallback ItemSpec, several HashMaps of
 * items, and sets of tags, hidden keys and favorite keys. The constructor starts every object
 * field at a shared empty value or a fresh HashMap, except pendingItems and lookup, which start
 * null.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChannelState {
    public final String key;
    public final int index;
    public ItemSpec current;
    public ItemSpec fallback;
    public Map entriesByName;
    public Set tags;
    public HashMap itemsById;
    public HashMap itemsByGroup;
    public HashMap itemsByUrl;
    public HashMap itemsByNumber;
    public Map extras;
    public Set hiddenKeys;
    public Set favoriteKeys;
    public List pendingItems;
    /** The loaded playlist's channels by key, rebuilt each time the playlist changes. */
    public Map lookup;

    public ChannelState(String key, int index) {
        // getClass serves as the null check: a null key throws before any field is set.
        key.getClass();
        this.key = key;
        this.index = index;
        ItemSpec empty = ItemSpec.EMPTY;
        // current and fallback both start out as the same EMPTY instance.
        this.fallback = this.current = ItemSpec.EMPTY;
        EmptyMaps emptyMap = (EmptyMaps) (this.entriesByName = EmptyMaps.INSTANCE);
        EmptySets emptySet = EmptySets.INSTANCE;
        this.tags = emptySet;
        this.itemsById = new HashMap<>();
        this.itemsByGroup = new HashMap<>();
        this.itemsByUrl = new HashMap<>();
        this.itemsByNumber = new HashMap<>();
        this.extras = emptyMap;
        this.hiddenKeys = emptySet;
        this.favoriteKeys = emptySet;
    }
}
