package unnamed;

import java.nio.charset.Charset;

/**
 * Looks up a charset by name; null when the name is unknown or not supported here.
 */
public final class CharsetUtils {

    private CharsetUtils() {
    }

    public static Charset forName(String name) {
        try {
            return Charset.forName(name);
        } catch (Throwable th) {
            return null;
        }
    }
}
