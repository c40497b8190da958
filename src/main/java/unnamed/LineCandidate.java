/*
 * A value type that pairs an index with a url and a label, neither of which may be null. Equality,
 * hashing and the text form all use these same three fields.
 */
package unnamed;

public final class LineCandidate {
    public final String url;

    public final int index;

    public final String label;


    public LineCandidate(int index, String url, String label) {
        // A null url or label throws NullPointerException here, which is what lets hashCode call
        // hashCode on both fields without null checks.
        url.getClass();
        label.getClass();
        this.url = url;
        this.index = index;
        this.label = label;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof LineCandidate)) {
            return false;
        } else {
            LineCandidate candidate = (LineCandidate) other;
            if (!NullSafeEquality.equal(this.url, candidate.url)) {
                return false;
            } else if (this.index != candidate.index) {
                return false;
            } else {
                if (!NullSafeEquality.equal(this.label, candidate.label)) {
                    return false;
                }
                return true;
            }
        }
    }


    @Override
    public final int hashCode() {
        int result = url.hashCode();
        // Combines the fields in order url, index, label with the multiplier 31, which matches the
        // fields that equals compares.
        result = result * 31 + index;
        result = result * 31 + label.hashCode();
        return result;
    }


    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LineCandidate(url=");
        sb.append(this.url);
        sb.append(", index=");
        sb.append(this.index);
        sb.append(", label=");
        sb.append(this.label);
        sb.append(")");
        return sb.toString();
    }
}
