package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/** Keys of favourites: a channel key within a source, and its key in the global order. */
public final class FavoriteKeys {
    /** The keys without repeats, each where it first occurs. */
    public static List distinct(List keys) {
        return new ArrayList<>(new LinkedHashSet<>(keys));
    }

    /**
     * The key of a source's favourite in the global order, "source\tkey", as removeFavorite
     * builds it; null when either part is empty.
     */
    public static String globalKey(String sourceId, String key) {
        if (sourceId.length() == 0 || key.length() == 0) {
            return null;
        }
        return CommonSupport.concat(sourceId, "\t", key);
    }
}
