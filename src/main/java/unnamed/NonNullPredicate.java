/*
 * A filter whose test depends on mode. Mode 0 accepts Map entries whose key is non-null. Every
 * other mode accepts any non-null object.
 */
package unnamed;

import java.util.Map;

public final class NonNullPredicate implements ObjectFilter {

    public final int mode;

    public NonNullPredicate(int i) {
        this.mode = i;
    }

    @Override
    public final boolean apply(Object obj) {
        boolean result;
        switch (this.mode) {
            case 0:
                Map.Entry entry = (Map.Entry) obj;
                if (entry.getKey() != null) {
                    result = true;
                } else {
                    result = false;
                }
                return result;
            default:
                // A null argument returns false. A non-null object that is not a String throws
                // ClassCastException at this cast.
                String str = (String) obj;
                if (str != null) {
                    return true;
                }
                return false;
        }
    }
}
