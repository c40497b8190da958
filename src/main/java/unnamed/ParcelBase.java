package unnamed;

/**
 * A parcel read and written in keyed sections. The three maps cache what was looked up while
 * reading and writing, and are shared with the parcels made by copy.
 */
public abstract class ParcelBase {
    public final MapCompat intMap;
    public final MapCompat stringMap;
    public final MapCompat objectMap;

    public ParcelBase(MapCompat intMap, MapCompat stringMap, MapCompat objectMap) {
        this.intMap = intMap;
        this.stringMap = stringMap;
        this.objectMap = objectMap;
    }

    /** A parcel for a nested object, over the data from the current position on. */
    public abstract ParcelBase copy();

    /** Starts the section that holds the field with this key. */
    public abstract void openSection(int key);

    /** Moves to the section of the field with this key; false when there is none. */
    public abstract boolean seekTo(int key);
}
