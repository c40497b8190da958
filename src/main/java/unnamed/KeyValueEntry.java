/*
 * Immutable pair of a key string and a value string, typed as a FetchResult.
 */
package unnamed;

public final class KeyValueEntry extends FetchResult {
    public final String key;
    public final String value;

    public KeyValueEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
