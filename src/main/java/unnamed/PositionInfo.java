/*
 * Immutable snapshot of a playback position: the manifest, the media item and its index, the
 * period and its index, positionUs and contentPositionUs, and the ad group and ad indices. equals
 * compares all nine fields and hashCode hashes the same nine. toString treats the ad fields as
 * absent when adGroupIndex is -1.
 */
package unnamed;

import java.util.Objects;

public final class PositionInfo implements PositionSnapshot {
    public final int adGroupIndex;
    public final int adIndexInAdGroup;
    public final long contentPositionUs;
    public final int mediaItemIndex;
    public final Object manifest;
    public final MediaItem mediaItem;
    public final int periodIndex;
    public final Object periodUid;
    public final long positionUs;

    static {
        // Class initialisation calls CommonUtils.checkAll with 0 to 4 and Bundles.keyForField with
        // 5 and 6, and the results are not kept.
        CommonUtils.checkAll(0, 1, 2, 3, 4);
        Bundles.keyForField(5);
        Bundles.keyForField(6);
    }

    public PositionInfo(Object manifest, int mediaItemIndex, MediaItem mediaItem, Object periodUid, int periodIndex, long positionUs, long contentPositionUs, int adGroupIndex, int adIndexInAdGroup) {
        // Negative media item or period indices are rejected through AppHelper.requireTrue; the ad
        // indices and positions are not checked.
        AppHelper.requireTrue(mediaItemIndex >= 0);
        AppHelper.requireTrue(periodIndex >= 0);
        this.manifest = manifest;
        this.mediaItemIndex = mediaItemIndex;
        this.mediaItem = mediaItem;
        this.periodUid = periodUid;
        this.periodIndex = periodIndex;
        this.positionUs = positionUs;
        this.contentPositionUs = contentPositionUs;
        this.adGroupIndex = adGroupIndex;
        this.adIndexInAdGroup = adIndexInAdGroup;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.manifest, Integer.valueOf(this.mediaItemIndex), this.mediaItem, this.periodUid, Integer.valueOf(this.periodIndex), Long.valueOf(this.positionUs), Long.valueOf(this.contentPositionUs), Integer.valueOf(this.adGroupIndex), Integer.valueOf(this.adIndexInAdGroup));
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this != other) {
            // Uses a getClass comparison rather than instanceof, so only exact PositionInfo
            // instances can be equal. The primitive fields are compared before the object fields.
            if (other == null || PositionInfo.class != other.getClass()) {
                return false;
            }
            PositionInfo positionInfo = (PositionInfo) other;
            if (!(this.mediaItemIndex == positionInfo.mediaItemIndex && this.periodIndex == positionInfo.periodIndex && this.positionUs == positionInfo.positionUs && this.contentPositionUs == positionInfo.contentPositionUs && this.adGroupIndex == positionInfo.adGroupIndex && this.adIndexInAdGroup == positionInfo.adIndexInAdGroup && Objects.equals(this.mediaItem, positionInfo.mediaItem) && Objects.equals(this.manifest, positionInfo.manifest) && Objects.equals(this.periodUid, positionInfo.periodUid))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("mediaItem=" + this.mediaItemIndex + ", period=" + this.periodIndex + ", pos=" + this.positionUs);
        // Example: index 0, period 1 and pos 500 with adGroupIndex -1 print "mediaItem=0,
        // period=1, pos=500" with no ad part.
        if (this.adGroupIndex != -1) {
            sb.append(", contentPos=" + this.contentPositionUs + ", adGroup=" + this.adGroupIndex + ", ad=" + this.adIndexInAdGroup);
        }
        return sb.toString();
    }
}
