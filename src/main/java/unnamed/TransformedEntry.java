/*
 * Wraps a map entry so its key passes through unchanged and its value is recomputed by the
 * transformer from key and original value on every getValue call.
 */
package unnamed;

import java.util.Map;

public final class TransformedEntry extends AbstractEntry {
    public final EntryTransformer transformer;
    public final Map.Entry entry;
    public TransformedEntry(Map.Entry ent, EntryTransformer trans) {
        super(0);
        entry = ent;
        transformer = trans;
    }
    @Override public final Object getKey() { return entry.getKey(); }
    @Override public final Object getValue() {
        return transformer.transform(entry.getKey(), entry.getValue());
    }
}
