/*
 * Immutable pair of a time in microseconds and a position, with value-based equals and hashCode;
 * ZERO is a shared instance for (0, 0).
 */
package unnamed;

public final class TimePosition {
    public static final TimePosition ZERO;
    public final long timeUs;
    public final long position;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other != null) {
                Class otherClass = other.getClass();
                if (TimePosition.class == otherClass) {
                    TimePosition that = (TimePosition) other;
                    if (this.timeUs == that.timeUs && this.position == that.position) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        // Each long is cut to its low 32 bits, so a timeUs of 2^32 + 5 hashes like 5. equals still
        // compares the full values.
        return (int) this.timeUs * 31 + (int) this.position;
    }

    @Override
    public String toString() {
        return "[timeUs=" + this.timeUs + ", position=" + this.position + ']';
    }

    public TimePosition(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }

    static {
        ZERO = new TimePosition(0L, 0L);
    }

}
