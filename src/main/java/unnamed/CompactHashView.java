/*
 * Presents a map as a Set chosen by kind: 0 is the entry set and 1 the key set of a CompactMap,
 * and any other kind is the entry set of a MapCompat. For kinds 0 and 1 each operation first asks
 * delegateOrNull; when the map has a delegate, the call is forwarded to that map's own view,
 * otherwise it works on the compact arrays directly. Changes go straight to the backing map, so
 * view and map show the same contents.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class CompactHashView extends AbstractSet {
    public final int kind;
    /**
     * Cast to CompactMap or MapCompat according to kind; a mismatch fails with ClassCastException
     * on first use.
     */
    public final Map backingMap;

    public CompactHashView(Map map, int i) {
        this.kind = i;
        this.backingMap = map;
    }

    @Override
    public void clear() {
        int i = this.kind;
        Map map = this.backingMap;
        switch (i) {
            // Clearing either view of a CompactMap clears the whole map; the MapCompat view falls
            // back to AbstractSet, which removes through the iterator.
            case 0:
                ((CompactMap) map).clear();
                break;
            case 1:
                ((CompactMap) map).clear();
                break;
            default:
                super.clear();
                break;
        }
    }

    @Override
    public boolean contains(Object obj) {
        int i = this.kind;
        Map map = this.backingMap;
        switch (i) {
            case 0:
                CompactMap compactMap = (CompactMap) map;
                Map delegate = compactMap.delegateOrNull();
                if (delegate != null) {
                    return delegate.entrySet().contains(obj);
                }
                // An entry is contained only when its key is found and the value stored at that
                // index equals its value, compared null-safely; for example key k mapped to 2 does
                // not contain the entry k=3. Non-entry objects are never contained.
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    int commonPower = compactMap.indexOf(entry.getKey());
                    if (commonPower != -1 && MediaUtils.equalsNullable(compactMap.requireValues()[commonPower], entry.getValue())) {
                        return true;
                    }
                }
                return false;
            case 1:
                return ((CompactMap) map).containsKey(obj);
            default:
                return super.contains(obj);
        }
    }

    @Override
    public final Iterator iterator() {
        int i = this.kind;
        Map map = this.backingMap;
        switch (i) {
            case 0:
                CompactMap compactMap = (CompactMap) map;
                Map delegate = compactMap.delegateOrNull();
                return delegate != null ? delegate.entrySet().iterator() : new CompactMapIterator(compactMap, 1);
            case 1:
                CompactMap compactMap2 = (CompactMap) map;
                Map delegate2 = compactMap2.delegateOrNull();
                return delegate2 != null ? delegate2.keySet().iterator() : new CompactMapIterator(compactMap2, 0);
            default:
                return new ArrayMapEntryIterator((MapCompat) map);
        }
    }

    @Override
    public boolean remove(Object obj) {
        int i = this.kind;
        Map map = this.backingMap;
        switch (i) {
            case 0:
                CompactMap compactMap = (CompactMap) map;
                Map delegate = compactMap.delegateOrNull();
                if (delegate != null) {
                    return delegate.entrySet().remove(obj);
                }
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    // When needsAllocArrays is true no search is done and false is returned.
                    if (!compactMap.needsAllocArrays()) {
                        int mask = compactMap.hashTableMask();
                        Object key = entry.getKey();
                        Object value = entry.getValue();
                        Object table = compactMap.table;
                        Objects.requireNonNull(table);
                        // findEntry matches key and value together and returns the slot or -1; on
                        // a hit the last entry is moved into that slot so the arrays stay dense,
                        // then size drops by one and metadata rises by 32.
                        int findEntry = MediaUtils.findEntry(key, value, mask, table, compactMap.requireEntries(), compactMap.requireKeys(), compactMap.requireValues());
                        if (findEntry != -1) {
                            compactMap.moveLastEntry(findEntry, mask);
                            compactMap.size--;
                            compactMap.metadata += 32;
                            return true;
                        }
                    }
                }
                return false;
            case 1:
                CompactMap compactMap2 = (CompactMap) map;
                Map delegate2 = compactMap2.delegateOrNull();
                if (delegate2 != null) {
                    return delegate2.keySet().remove(obj);
                }
                // removeHelper returns NOT_FOUND when the key is absent; any other return value
                // counts as removed.
                if (compactMap2.removeHelper(obj) != CompactMap.NOT_FOUND) {
                    return true;
                }
                return false;
            default:
                return super.remove(obj);
        }
    }

    @Override
    public final int size() {
        int i = this.kind;
        Map map = this.backingMap;
        switch (i) {
            case 0:
                return ((CompactMap) map).size();
            case 1:
                return ((CompactMap) map).size();
            default:
                // MapCompat's size is read from its field directly.
                return ((MapCompat) map).size;
        }
    }
}
