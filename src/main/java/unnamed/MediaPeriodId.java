/*
 * Holds an immutable period identity that timeline code compares and hashes as a key. The shorter
 * constructors set both ad indexes to -1. copyWithPeriodUid returns the same instance when the uid
 * is unchanged.
 */
package unnamed;

/**
 * Identifies a period of a timeline: its uid, the window sequence number it was created for and,
 * for an ad, its ad group and index in the group. -1 stands for no index.
 */
public final class MediaPeriodId {
    public final Object periodUid;
    public final int adGroupIndex;
    public final int adIndexInAdGroup;
    public final long windowSequenceNumber;
    public final int nextAdGroupIndex;

    public MediaPeriodId(Object periodUid) {
        this(periodUid, -1, -1, -1L, -1);
    }

    public MediaPeriodId(long windowSequenceNumber, Object periodUid) {
        this(periodUid, -1, -1, windowSequenceNumber, -1);
    }

    public MediaPeriodId(int nextAdGroupIndex, long windowSequenceNumber, Object periodUid) {
        this(periodUid, -1, -1, windowSequenceNumber, nextAdGroupIndex);
    }

    public MediaPeriodId(Object periodUid, int adGroupIndex, int adIndexInAdGroup, long windowSequenceNumber, int nextAdGroupIndex) {
        this.periodUid = periodUid;
        this.adGroupIndex = adGroupIndex;
        this.adIndexInAdGroup = adIndexInAdGroup;
        this.windowSequenceNumber = windowSequenceNumber;
        this.nextAdGroupIndex = nextAdGroupIndex;
    }

    /** Returns this id with another period uid and the same indexes. */
    public final MediaPeriodId copyWithPeriodUid(Object newPeriodUid) {
        // When the uid is equal, this instance is returned and no new one is created.
        if (periodUid.equals(newPeriodUid)) {
            return this;
        }
        return new MediaPeriodId(newPeriodUid, adGroupIndex, adIndexInAdGroup, windowSequenceNumber, nextAdGroupIndex);
    }

    public final boolean isAd() {
        // Only adGroupIndex decides this; adIndexInAdGroup is not checked.
        return adGroupIndex != -1;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaPeriodId)) {
            return false;
        }
        MediaPeriodId other = (MediaPeriodId) o;
        // Every field is compared, so two ids that differ only in window sequence number or next
        // ad group are not equal.
        return periodUid.equals(other.periodUid) && adGroupIndex == other.adGroupIndex
                && adIndexInAdGroup == other.adIndexInAdGroup && windowSequenceNumber == other.windowSequenceNumber
                && nextAdGroupIndex == other.nextAdGroupIndex;
    }

    @Override
    public final int hashCode() {
        // The long sequence number is cut to its low 32 bits, so 4294967297 hashes like 1. Equal
        // ids still get equal hashes, since equals compares the full long.
        return ((((((periodUid.hashCode() + 527) * 31 + adGroupIndex) * 31 + adIndexInAdGroup) * 31)
                + (int) windowSequenceNumber) * 31) + nextAdGroupIndex;
    }
}
