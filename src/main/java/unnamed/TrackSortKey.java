package unnamed;

/**
 * Sorts on formatSupported first. isDefault only breaks ties.
 */
public final class TrackSortKey implements Comparable {
    public final boolean isDefault;
    public final boolean formatSupported;

    public TrackSortKey(MediaFormat2 mediaFormat, int i) {
        // Bit 1 of flags marks a default track.
        this.isDefault = (mediaFormat.flags & 1) != 0;
        this.formatSupported = g9.n(i, false);
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        TrackSortKey trackSortKey = (TrackSortKey) obj;
        boolean z = this.formatSupported;
        boolean z2 = trackSortKey.formatSupported;
        of comparisonChain = of.a;
        return comparisonChain.c(z, z2).c(this.isDefault, trackSortKey.isDefault).e();
    }
}
