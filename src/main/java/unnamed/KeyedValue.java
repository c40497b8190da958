/*
 * Pairs a string key with a PacketReader as a BaseKey, both set once at construction.
 */
package unnamed;

public final class KeyedValue extends BaseKey {
    public final String key;
    public final PacketReader reader;

    public KeyedValue(String key, PacketReader reader) {
        this.key = key;
        this.reader = reader;
    }
}
