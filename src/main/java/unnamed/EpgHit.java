/*
 * Immutable value holding an index, a start and stop time, and a title, with equality, hashing and
 * text form over all four fields.
 */
package unnamed;

public final class EpgHit {
    public final int index;
    public final long start;
    public final long stop;
    public final String title;

    public EpgHit(int n, long l, long l2, String string2) {
        this.index = n;
        this.start = l;
        this.stop = l2;
        this.title = string2;
    }

    public final boolean equals(Object object) {
        if (this != object) {
            if (object instanceof EpgHit) {
                EpgHit other = (EpgHit)object;
                // The title is compared with equals, so a null title on this object makes equals
                // throw NullPointerException.
                if (this.index == other.index && this.start == other.start && this.stop == other.stop && this.title.equals(other.title)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int n;
        int n2;
        int n3 = Integer.hashCode(this.index);
        int n4 = (n3 * 31 + (n2 = Long.hashCode(this.start))) * 31;
        // Folds the four field hashes with multiplier 31 over the same fields equals checks; a
        // null title throws here as well.
        return (n4 + (n = Long.hashCode(this.stop))) * 31 + this.title.hashCode();
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("EpgHit(index=");
        stringBuilder.append(this.index);
        stringBuilder.append(", start=");
        stringBuilder.append(this.start);
        CommonUtils.appendLong(stringBuilder, ", stop=", this.stop, ", title=");
        return CommonUtils.finish(stringBuilder, this.title, ")");
    }
}
