/*
 * Holds the current and next programme titles and times, gives progress through the current one,
 * and has value equality on all five fields.
 */
package unnamed;

public final class NowNextInfo {
    public final String title;
    public final long startTime;
    public final long stopTime;
    public final String nextTitle;
    public final long nextStartTime;

    public NowNextInfo(final String title, final long startTime, final long stopTime,
                       final String nextTitle, final long nextStartTime) {
        this.title = title;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.nextTitle = nextTitle;
        this.nextStartTime = nextStartTime;
    }

    public final Double progressAt(double nowMs) {
        // A non-positive start or an empty or reversed span gives null instead of dividing by zero
        // or by a negative span.
        if (startTime <= 0 || stopTime <= startTime) {
            return null;
        }
        // Example: start 1000, stop 3000, now 2500 gives 1500 / 2000 = 0.75; now 500 gives -0.25,
        // clamped to 0 below, and now 4000 gives 1.5, clamped to 1.
        double progress = (nowMs - startTime) / (double) (stopTime - startTime);
        if (progress < 0) progress = 0;
        if (progress > 1) progress = 1;
        return progress;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof NowNextInfo)) return false;
        final NowNextInfo that = (NowNextInfo) o;
        // Titles go through StringUtils3.areEqual and times are compared directly, the same fields
        // hashCode uses.
        if (!StringUtils3.areEqual(title, that.title)) return false;
        if (startTime != that.startTime) return false;
        if (stopTime != that.stopTime) return false;
        if (!StringUtils3.areEqual(nextTitle, that.nextTitle)) return false;
        return nextStartTime == that.nextStartTime;
    }

    @Override
    public final int hashCode() {
        // Null titles count as 0, so two infos with null titles and equal times hash alike.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + Long.hashCode(startTime);
        result = 31 * result + Long.hashCode(stopTime);
        result = 31 * result + (nextTitle != null ? nextTitle.hashCode() : 0);
        result = 31 * result + Long.hashCode(nextStartTime);
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("NowNext(title=").append(title);
        builder.append(", start=").append(startTime);
        builder.append(", stop=").append(stopTime);
        builder.append(", next=").append(nextTitle);
        builder.append(", nextStart=").append(nextStartTime).append(")");
        return builder.toString();
    }
}
