package unnamed;

/**
 * A speech model key as the settings keep it: the tier's code, then optionally "/" and the pack
 * variant. A null or empty key has no code.
 */
public final class KeyParser {
    public final String code;

    public KeyParser(String code) {
        this.code = code;
    }

    public static KeyParser parse(String key) {
        if (key == null || key.length() == 0) {
            return new KeyParser(null);
        }
        int slash = key.indexOf('/');
        return new KeyParser(slash < 0 ? key : key.substring(0, slash));
    }
}
