/*
 * Tests how an item's start and end positions relate to a range's start and end, using a packed
 * mask in flags. matchesFlags checks four comparisons in turn: item start against range start,
 * item start against range end, item end against range start, and item end against range end. It
 * fails on the first comparison whose 3-bit group is non-zero but lacks the observed relation. A
 * zero group leaves that comparison unconstrained.
 */
package unnamed;

public final class AlignmentMatcher {
    public int flags;
    public int rangeStart;
    public int rangeEnd;
    public int itemStart;
    public int itemEnd;

    /**
     * Each 3-bit group of {@code flags} accepts a comparison result:
     * 1 = greater, 2 = equal, 4 = less.
     */
    public boolean matchesFlags() {
        int flags = this.flags;
        // Only the last comparison reads this; it stays 2 (equal) unless itemEnd is greater or
        // less than rangeEnd.
        int relation = 2;
        if ((flags & 7) != 0) {
            int itemStart = this.itemStart;
            int rangeStart = this.rangeStart;
            // Example: itemStart 5 and rangeStart 3 give 1; with a group value of 6 (equal or
            // less), 1 & 6 is 0, so the item is rejected.
            if (((itemStart > rangeStart ? 1 : itemStart == rangeStart ? 2 : 4) & flags) == 0) {
                return false;
            }
        }
        if ((flags & 0x70) != 0) {
            int itemStart = this.itemStart;
            int rangeEnd = this.rangeEnd;
            if (((itemStart > rangeEnd ? 1 : itemStart == rangeEnd ? 2 : 4) << 4 & flags) == 0) {
                return false;
            }
        }
        if ((flags & 0x700) != 0) {
            int itemEnd = this.itemEnd;
            int rangeStart = this.rangeStart;
            if (((itemEnd > rangeStart ? 1 : itemEnd == rangeStart ? 2 : 4) << 8 & flags) == 0) {
                return false;
            }
        }
        if ((flags & 0x7000) != 0) {
            int itemEnd = this.itemEnd;
            int rangeEnd = this.rangeEnd;
            if (itemEnd > rangeEnd) {
                relation = 1;
            } else if (itemEnd != rangeEnd) {
                relation = 4;
            }
            if ((relation << 12 & flags) == 0) {
                return false;
            }
        }
        return true;
    }
}
