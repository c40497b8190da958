package unnamed;

import java.util.LinkedHashSet;

/**
 * Keeps the names of the media modules that have been loaded, in the order they were loaded.
 */
public final class LibraryLoader {
    private static final LinkedHashSet registeredModules = new LinkedHashSet();

    private LibraryLoader() {
    }

    /** Records that the module called name is loaded; a module already recorded is left as is. */
    public static synchronized void load(String name) {
        registeredModules.add(name);
    }
}
