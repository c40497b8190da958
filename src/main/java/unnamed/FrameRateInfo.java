/*
 * Immutable value holding a capture frame rate and a temporal layer count, with value-based equals
 * and hashCode and a fixed text form for logging.
 */
package unnamed;

public final class FrameRateInfo implements MetadataEntry {
    public final float captureFrameRate;
    public final int temporalLayerCount;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other != null) {
                Class otherClass = other.getClass();
                // Requires the exact class, not just an instance of FrameRateInfo.
                if (FrameRateInfo.class == otherClass) {
                    FrameRateInfo that = (FrameRateInfo) other;
                    // The rate is compared with ==, so a NaN rate is equal only through the
                    // identity check above.
                    if (this.captureFrameRate == that.captureFrameRate &&
                            this.temporalLayerCount == that.temporalLayerCount) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        int rateHash = Float.valueOf(this.captureFrameRate).hashCode();
        // Equal to 31 * (31 * 17 + rateHash) + temporalLayerCount, the usual 17/31 combination
        // over both fields.
        return (rateHash + 527) * 31 + this.temporalLayerCount;
    }

    @Override
    public String toString() {
        return "smta: captureFrameRate=" + this.captureFrameRate + ", svcTemporalLayerCount=" + this.temporalLayerCount;
    }

    public FrameRateInfo(float captureFrameRate, int temporalLayerCount) {
        this.captureFrameRate = captureFrameRate;
        this.temporalLayerCount = temporalLayerCount;
    }

}
