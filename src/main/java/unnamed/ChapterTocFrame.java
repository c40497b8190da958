/*
 * Value class for an ID3 chapter table of contents frame (id "CTOC"), holding its element id,
 * ordered and top-level flags, child element ids and nested frames. Equality compares every field,
 * with Arrays.equals for both arrays. The hash covers only the two flags and the element id, which
 * keeps it consistent with equals because equal frames share those values.
 */
package unnamed;

import java.util.Arrays;

public final class ChapterTocFrame
        extends LabeledItem {
    public final boolean isOrdered;
    public final boolean isTopLevel;
    public final String elementId;
    public final String[] childIds;
    public final LabeledItem[] subFrames;

    public ChapterTocFrame(final String id,
                           final boolean isOrdered,
                           final boolean isTopLevel,
                           final String[] childIds,
                           final LabeledItem[] subFrames) {
        // Passes the four-character frame id to LabeledItem.
        super("CTOC");
        this.elementId = id;
        this.isOrdered = isOrdered;
        this.isTopLevel = isTopLevel;
        this.childIds = childIds;
        this.subFrames = subFrames;
    }

    @Override
    public final boolean equals(final Object other) {
        // Requires the exact class, not a subclass, so the comparison stays symmetric.
        if (this == other) return true;
        return other != null
                && ChapterTocFrame.class
                == other.getClass()
                && this.isOrdered
                == ((ChapterTocFrame) other)
                .isOrdered
                && this.isTopLevel
                == ((ChapterTocFrame) other)
                .isTopLevel
                && this.elementId
                .equals(((ChapterTocFrame) other)
                        .elementId)
                && Arrays.equals(
                this.childIds,
                ((ChapterTocFrame) other)
                        .childIds)
                && Arrays.equals(
                this.subFrames,
                ((ChapterTocFrame) other)
                        .subFrames);
    }

    @Override
    public final int hashCode() {
        // Starts at 17 and folds in each value as 31 * result + value: isOrdered true and
        // isTopLevel false give 31*17+1 = 528, then 31*528+0 = 16368, and finally 31*16368 plus
        // the id's hash.
        var result = 17;
        result = 31 * result
                + (this.isOrdered ? 1 : 0);
        result = 31 * result
                + (this.isTopLevel ? 1 : 0);
        result = 31 * result
                + this.elementId.hashCode();
        return result;
    }
}
