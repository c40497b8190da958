/*
 * Sort key for a track, built from a Format and an int. compareTo ranks keys first by
 * formatSupported and, only on a tie, by isDefault, through CompareChain.
 */
package unnamed;

public final class TrackSortKey implements Comparable {
    public final boolean isDefault;
    public final boolean formatSupported;

    public TrackSortKey(Format mediaFormat, int i) {
        // Only bit 0 of selectionFlags counts: flags of 1 or 3 give true, and 2 gives false.
        this.isDefault = (mediaFormat.selectionFlags & 1) != 0;
        this.formatSupported = TrackRenderer.n(i, false);
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        TrackSortKey trackSortKey = (TrackSortKey) obj;
        boolean z = this.formatSupported;
        boolean z2 = trackSortKey.formatSupported;
        CompareChain comparisonChain = CompareChain.ACTIVE;
        return comparisonChain.compareBooleans(z, z2).compareBooleans(this.isDefault, trackSortKey.isDefault).getOrder();
    }
}
