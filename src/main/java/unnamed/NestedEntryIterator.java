/*
 * Flattens a FrozenMultimap into key, value entries: the outer iterator walks the backing map's
 * entries, and each entry's Multimap supplies the values paired with that key.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

/** 依次产出每个键下的每个值，组成 (键, 值) 条目 */
public final class NestedEntryIterator extends ChainedIterator {

    public final ChainedIterator entries;
    public Object currentKey;
    public ChainedIterator currentValues;

    public NestedEntryIterator(FrozenMultimap outer) {
        this.entries = outer.backingMap.entrySet().iterator();
        this.currentKey = null;
        // Starting with an empty value iterator makes the first next pull the first map entry.
        this.currentValues = ImmutableArray.EMPTY;
    }

    @Override
    public boolean hasNext() {
        return this.currentValues.hasNext() || this.entries.hasNext();
    }

    @Override
    public Object next() {
        if (!this.currentValues.hasNext()) {
            Map.Entry entry = (Map.Entry) this.entries.next();
            this.currentKey = entry.getKey();
            this.currentValues = ((Multimap) entry.getValue()).iterator();
        }

        Object key = this.currentKey;
        // A null key throws here rather than producing an entry.
        Objects.requireNonNull(key);
        Object value = this.currentValues.next();
        return new ImmutableEntry(key, value);
    }
}
