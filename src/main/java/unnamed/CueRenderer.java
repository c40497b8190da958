package unnamed;

import java.util.LinkedHashMap;

/**
 * A bounded cache in insertion order: its owner puts into entries and removes the eldest entry once
 * the size passes maxSize.
 */
public final class CueRenderer {
    public final Object entries;
    public final int maxSize;

    /** flags and marker are the defaults form: an empty cache of 200 entries. */
    public CueRenderer(int flags, byte marker) {
        this.entries = new LinkedHashMap();
        this.maxSize = 200;
    }
}
