/*
 * Duration value holding a count of seconds. It equals another ShortDuration with the same seconds
 * and prints as Short(seconds=N), e.g. Short(seconds=30).
 */
package unnamed;

public final class ShortDuration extends Duration {
    public final int seconds;

    public ShortDuration(int i) {
        this.seconds = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof test rejects null and other Duration kinds, so they never compare equal.
        if (!(obj instanceof ShortDuration)) {
            return false;
        }
        return this.seconds == ((ShortDuration) obj).seconds;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.seconds);
    }

    @Override
    public final String toString() {
        return CommonUtils.joinInt(this.seconds, "Short(seconds=", ")");
    }
}
