package unnamed;

import java.util.ArrayList;

/** Array helpers under the names the channel store uses. */
public final class KtArrays {
    public static Object getOrNull(int index, Object[] array) {
        return ArrayUtil.getOrNull(index, array);
    }

    public static ArrayList filterNotNull(Object[] array) {
        return ArrayUtils.filterNotNull(array);
    }
}
