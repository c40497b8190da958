package unnamed;

import java.util.Map;

/** Formats a map entry as "key\tvalue", the line format of the stored host lists. */
public final class EntryFormatter implements Callback {
    public final int kind;

    public EntryFormatter(int kind) {
        this.kind = kind;
    }

    @Override // unnamed.Callback
    public final Object invoke(Object arg) {
        Map.Entry entry = (Map.Entry) arg;
        return entry.getKey() + "\t" + entry.getValue();
    }
}
