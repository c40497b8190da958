package unnamed;

import java.util.List;

/** The global favourite order as it is stored: each key once, where it first occurs. */
public final class FavoriteLists {
    public static List normalize(List order) {
        return FavoriteKeys.distinct(order);
    }
}
