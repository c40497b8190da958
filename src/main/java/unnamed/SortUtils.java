/*
 * Sorts a list in place with the given comparator. A null list throws, and lists of zero or one
 * element are left untouched.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class SortUtils extends BaseUtils
{
    public static void sortList(Comparator comparator, List list)
    {
        list.getClass();
        if (list.size() > 1)
        {
            Collections.sort(list, comparator);
        }
    }
}
