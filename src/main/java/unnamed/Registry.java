/*
 * Provides a singleton instance and a static raw HashMap shared by every caller.
 */
package unnamed;

import java.util.HashMap;

public final class Registry {

    public static final Registry INSTANCE = new Registry();
    public static final HashMap map = new HashMap<>();
}
