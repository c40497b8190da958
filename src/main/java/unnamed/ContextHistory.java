package unnamed;

import java.util.ArrayList;

/**
 * The last subtitles translated, as pairs of source text and translation, sent along as context
 * with the next request. Only the newest capacity pairs are kept. Guarded by the service's lock.
 */
public final class ContextHistory {
    public final int capacity;
    public final ArrayList entries = new ArrayList();

    public ContextHistory(int capacity) {
        this.capacity = capacity;
    }

    public final void addEntry(String source, String translated) {
        entries.add(new ObjectPair(source, translated));
        while (entries.size() > capacity) {
            entries.remove(0);
        }
    }
}
