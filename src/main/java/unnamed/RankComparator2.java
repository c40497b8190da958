/*
 * Orders profiles by id, or map entries by key, using ranks looked up in a shared map. Kind 0
 * compares profiles, and every other kind compares map entries.
 */
package unnamed;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public final class RankComparator2 implements Comparator {
    public final int kind;
    public final HashMap ranks;

    public RankComparator2(HashMap hashMap, int i) {
        this.kind = i;
        this.ranks = hashMap;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int i = Integer.MAX_VALUE;
        switch (this.kind) {
            case 0:
                Integer num = (Integer) this.ranks.get(((Profile) obj).id);
                // Unranked items get Integer.MAX_VALUE. With ranks {a=0, b=2}, the order is a,
                // then b, then unranked items, which compare equal to each other.
                // Integer.compareTo is used instead of subtraction, which would overflow near
                // MAX_VALUE.
                int intValue = num != null ? num.intValue() : Integer.MAX_VALUE;
                Integer num2 = (Integer) this.ranks.get(((Profile) obj2).id);
                if (num2 != null) {
                    i = num2.intValue();
                }
                return Integer.valueOf(intValue).compareTo(Integer.valueOf(i));
            default:
                Integer num3 = (Integer) this.ranks.get(((Map.Entry) obj).getKey());
                int intValue2 = num3 != null ? num3.intValue() : Integer.MAX_VALUE;
                Integer num4 = (Integer) this.ranks.get(((Map.Entry) obj2).getKey());
                if (num4 != null) {
                    i = num4.intValue();
                }
                return Integer.valueOf(intValue2).compareTo(Integer.valueOf(i));
        }
    }
}
