/*
 * Map built on AbstractArrayMap's parallel hashes and table arrays, adding key, value and entry
 * views and bulk key operations. Each view is created on first request and cached, so repeated
 * calls return the same view object backed by this map. putAll grows the arrays once for the
 * combined size, then inserts the entries one by one.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Map;
import java.util.Set;

public final class MapCompat extends AbstractArrayMap implements Map {
    public CompactHashView entrySetCache;
    public KeySet keySetCache;
    public ValuesCollection valuesCache;

    @Override
    public final Set entrySet() {
        CompactHashView cachedEntrySet = this.entrySetCache;
        if (cachedEntrySet == null) {
            cachedEntrySet = new CompactHashView(this, 2);
            this.entrySetCache = cachedEntrySet;
        }
        return cachedEntrySet;
    }

    /**
     * Returns true for an empty collection and stops at the first absent key.
     */
    public final boolean containsAllKeys(Collection collection) {
        for (Object k : collection) {
            if (!super.containsKey(k)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true only if the size changed, meaning at least one key was present; absent keys are
     * skipped.
     */
    public final boolean removeAllKeys(Collection collection) {
        int i = this.size;
        for (Object k : collection) {
            super.remove(k);
        }
        return i != this.size;
    }

    @Override
    public final Set keySet() {
        KeySet cachedKeySet = this.keySetCache;
        if (cachedKeySet == null) {
            cachedKeySet = new KeySet(this);
            this.keySetCache = cachedKeySet;
        }
        return cachedKeySet;
    }

    @Override
    public final void putAll(Map map) {
        int currentSize = this.size;
        int targetSize = currentSize + map.size();
        // Presizes for the case where no key overlaps, giving table two slots per entry to match
        // its doubled length. For example, size 3 plus 4 incoming entries needs hashes of length 7
        // and table of length 14.
        if (this.hashes.length < targetSize) {
            this.hashes = Arrays.copyOf(this.hashes, targetSize);
            this.table = Arrays.copyOf(this.table, targetSize * 2);
        }
        // The size must not change while the arrays are copied; a change means the map was
        // modified concurrently.
        if (this.size != currentSize) {
            throw new ConcurrentModificationException();
        }
        for (Map.Entry entry : (Iterable<Map.Entry>) map.entrySet()) {
            this.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public final Collection values() {
        ValuesCollection cachedValuesCollection = this.valuesCache;
        if (cachedValuesCollection == null) {
            cachedValuesCollection = new ValuesCollection(this);
            this.valuesCache = cachedValuesCollection;
        }
        return cachedValuesCollection;
    }
}
