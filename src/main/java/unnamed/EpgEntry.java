/*
 * Holds one programme-guide entry as an immutable value: start and stop times, a title, a catch-up
 * value and a description flag. equals and hashCode both use all five fields, and toString prints
 * them in a Programme(...) form.
 */
package unnamed;

public final class EpgEntry {

    public final String title;
    public final long start;
    public final long stop;
    public final int catchup;
    public final boolean hasDesc;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof EpgEntry)) {
            return false;
        } else {
            EpgEntry other = (EpgEntry) obj;
            if (start != other.start) {
                return false;
            } else if (stop != other.stop) {
                return false;
            } else if (!StringUtils3.areEqual(title, other.title)) {
                return false;
            } else if (catchup != other.catchup) {
                return false;
            } else {
                return hasDesc == other.hasDesc;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the order stop, start, title, catchup, hasDesc, with 31 as the
        // multiplier at each step.
        return Boolean.hashCode(hasDesc) + CommonUtils.hashInt(catchup, CommonUtils.hashMixString((Long.hashCode(stop) + Long.hashCode(start) * 31) * 31, title, 31), 31);
    }

    @Override
    public final String toString() {
        return "Programme(start=" + start + ", stop=" + stop + ", title=" + title + ", catchup=" + catchup + ", hasDesc=" + hasDesc + ")";
    }

    /**
     * When mask has the 8 bit set, catchup is stored as 0, and hasDesc is always false here; e.g.
     * mask 8 with catchup 3 stores 0, while mask 1 with catchup 3 stores 3.
     */
    public EpgEntry(long start, long stop, String title, int catchup, int mask) {
        this(start, stop, title, (mask & 8) != 0 ? 0 : catchup, false);
    }

    public EpgEntry(long start, long stop, String title, int catchup, boolean hasDesc) {
        this.start = start;
        this.stop = stop;
        this.title = title;
        this.catchup = catchup;
        this.hasDesc = hasDesc;
    }
}
