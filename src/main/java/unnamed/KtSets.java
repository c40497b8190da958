package unnamed;

import java.util.Set;

/** Set helpers under the names the channel store uses. */
public final class KtSets {
    public static Set plus(Set set, Object element) {
        return SetOps.plus(set, element);
    }

    public static Set minus(Set set, Object element) {
        return SetOps.minus(set, element);
    }
}
