/*
 * Holds the ranges for a seek and computes result once in the constructor, by mapping baseTime
 * linearly from one range onto another.
 */
package unnamed;

public final class SeekCurve {
    public final long baseTime;
    public final long anchorUs;
    public long lastPosition;
    public long rangeStart;
    public long rangeEnd;
    public long totalRange;
    public final long offset;
    public long result;

    public SeekCurve(long anchorUs, long baseTime, long rangeStart, long rangeEnd, long totalRange, long offset) {
        this.anchorUs = anchorUs;
        this.baseTime = baseTime;
        this.lastPosition = 0;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.totalRange = totalRange;
        this.offset = offset;
        // The call passes 0 and rangeStart as the input range, and rangeEnd and totalRange as the
        // output range.
        this.result = interpolate(baseTime, 0L, rangeStart, rangeEnd, totalRange, offset);
    }

    public static long interpolate(long value, long inStart, long inEnd, long outStart, long outEnd, long margin) {
        // An input or output range no more than one wide returns outStart, which also avoids
        // dividing by zero.
        if (outStart + 1 >= outEnd || inStart + 1 >= inEnd) {
            return outStart;
        }
        // The ratio is computed as a float, so large spans lose precision. For example, value 500
        // with input 0 to 1000, output 0 to 2000 and margin 10 scales to 1000, then 1000 - 10 - 50
        // gives 940, within the bounds 0 and 1999.
        long scaled = (long) ((value - inStart) * ((float) (outEnd - outStart) / (inEnd - inStart)));
        return LogTags.clamp(scaled + outStart - margin - scaled / 20, outStart, outEnd - 1);
    }
}
