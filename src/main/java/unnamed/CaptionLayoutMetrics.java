/*
 * An immutable value holding four caption layout figures: the main and original line counts and
 * the total and available heights. Equality, hashing and the text form all work field by field.
 */
package unnamed;

public final class CaptionLayoutMetrics {
    public final int mainLines;
    public final int origLines;
    public final float totalHeight;
    public final float availHeight;

    public CaptionLayoutMetrics(int mainLines, int origLines, float totalHeight, float availHeight) {
        this.mainLines = mainLines;
        this.origLines = origLines;
        this.totalHeight = totalHeight;
        this.availHeight = availHeight;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CaptionLayoutMetrics)) {
            return false;
        }
        CaptionLayoutMetrics layoutMetrics2 = (CaptionLayoutMetrics) obj;
        // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f, unlike ==,
        // so equality agrees with Float.hashCode below.
        return this.mainLines == layoutMetrics2.mainLines && this.origLines == layoutMetrics2.origLines && Float.compare(this.totalHeight, layoutMetrics2.totalHeight) == 0 && Float.compare(this.availHeight, layoutMetrics2.availHeight) == 0;
    }

    public final int hashCode() {
        // Each field is folded into the running hash and multiplied by 31 before the next is
        // added, with availHeight added last.
        return Float.hashCode(this.availHeight) + ((Float.hashCode(this.totalHeight) + CommonUtils.hashInt(this.origLines, Integer.hashCode(this.mainLines) * 31, 31)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Metrics(mainLines=");
        sb.append(this.mainLines);
        sb.append(", origLines=");
        sb.append(this.origLines);
        sb.append(", totalHeight=");
        sb.append(this.totalHeight);
        sb.append(", availHeight=");
        sb.append(this.availHeight);
        sb.append(")");
        return sb.toString();
    }
}
