/*
 * Describes a decoder reuse case by a non-empty name, the old and new track formats, and two int
 * flags of which at most one is non-zero. The constructor rejects any other input. Equal values
 * compare and hash alike, so instances can serve as map keys.
 */
package unnamed;

import android.text.TextUtils;

// 由名称、新旧两个格式及两个标志组成的值对象；两个标志至多一个非零。
public final class DecoderReuseEvaluation {
    public final int firstFlag;
    public final String groupId;
    public final TrackFormat leftFormat;
    public final TrackFormat rightFormat;
    public final int secondFlag;

    /**
     * i10 becomes firstFlag and i11 becomes secondFlag. For example, (2, 0) and (0, 0) are
     * accepted, but (2, 3) fails the first check.
     */
    public DecoderReuseEvaluation(String str, TrackFormat format, TrackFormat format2, int i10, int i11) {
        // At most one flag may be non-zero, and the name must not be empty.
        AppHelper.requireTrue(i10 == 0 || i11 == 0);
        AppHelper.requireTrue(!TextUtils.isEmpty(str));
        this.groupId = str;
        // getClass() null-checks both formats.
        format.getClass();
        this.leftFormat = format;
        format2.getClass();
        this.rightFormat = format2;
        this.firstFlag = i10;
        this.secondFlag = i11;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null or an object of another class is never equal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DecoderReuseEvaluation trackKey2 = (DecoderReuseEvaluation) obj;
        // The int flags are compared before the name and the two formats. Formats compare by their
        // own equals, so the order of left and right matters.
        return this.firstFlag == trackKey2.firstFlag && this.secondFlag == trackKey2.secondFlag && this.groupId.equals(trackKey2.groupId) && this.leftFormat.equals(trackKey2.leftFormat) && this.rightFormat.equals(trackKey2.rightFormat);
    }

    /**
     * Seeds with 527 plus firstFlag, multiplies by 31 and adds secondFlag, then folds in groupId
     * through hashMixString, leftFormat and rightFormat. Each step multiplies by 31, so swapping
     * the formats usually changes the hash.
     */
    @Override // java.lang.Object
    public final int hashCode() {
        // All five fields go into the hash, matching equals.
        return this.rightFormat.hashCode() + ((this.leftFormat.hashCode() + CommonUtils.hashMixString((((this.firstFlag + 527) * 31) + this.secondFlag) * 31, this.groupId, 31)) * 31);
    }
}
