/*
 * Holds a four-integer format description, width, height, fpsMilli and channels, as an immutable
 * value with equality, hashing and a readable string.
 */
package unnamed;

public final class MasterFormat {
    public final int width, height, fpsMilli, channels;

    public MasterFormat (int width, int height, int fpsMilli, int channels) {
        super();
        this.width = width;
        this.height = height;
        this.fpsMilli = fpsMilli;
        this.channels = channels;
    }

    @Override
    public final boolean equals (Object other) {
        // Two instances are equal only when all four fields match; comparison stops at the first
        // differing field.
        if (this == other) {
            return true;
        } else if (other instanceof MasterFormat) {
            MasterFormat that = (MasterFormat) other;
            if (this.width != that.width) {
                return false;
            } else if (this.height != that.height) {
                return false;
            } else if (this.fpsMilli != that.fpsMilli) {
                return false;
            } else {
                return this.channels == that.channels;
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode () {
        // Uses the same four fields as equals, folding width, height and fpsMilli through hashInt
        // with 31 and adding channels, so equal values hash alike.
        int hash = Integer.hashCode(this.width);
        return CommonUtils.hashInt(this.fpsMilli,
                        CommonUtils.hashInt(this.height, hash * 31, 31), 31) +
                Integer.hashCode(this.channels);
    }

    @Override
    public final String toString () {
        // Produces for example Master(width=1920, height=1080, fpsMilli=25000, channels=2).
        StringBuilder builder = CommonUtils.builderWithInts("Master(width=", this.width, ", height=", this.height, ", fpsMilli=");
        builder.append(this.fpsMilli);
        builder.append(", channels=");
        builder.append(this.channels);
        builder.append(")");
        return builder.toString();
    }
}
