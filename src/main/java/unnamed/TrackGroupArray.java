/*
 * Immutable list of TrackGroups with value equality, a lazily cached hash and a shared EMPTY
 * instance. The constructor copies the varargs into an immutable list and, without failing, logs a
 * warning for each pair of equal groups.
 */
package unnamed;

public final class TrackGroupArray {

    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    static {
        PlayerUtil.fieldKey(0);
    }

    /**
     * Zero means not computed yet; a list whose hash really is zero is recomputed on every call.
     */
    public int hashCached;
    public final ImmutableArrayList trackGroups;
    public final int length;

    public final TrackGroup get(int index) {
        return (TrackGroup) trackGroups.get(index);
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other != null && TrackGroupArray.class == other.getClass()) {
                TrackGroupArray that = (TrackGroupArray) other;
                return length == that.length && trackGroups.equals(that.trackGroups);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        int code = hashCached;
        if (code == 0) {
            code = trackGroups.hashCode();
            hashCached = code;
        }
        return code;
    }

    @Override
    public final String toString() {
        return trackGroups.toString();
    }

    public TrackGroupArray(TrackGroup... samples) {
        trackGroups = ImmutableList.copyOf(samples);
        length = samples.length;

        // Compares every pair once, so groups A, B, A warn once, for indices 0 and 2.
        for (int i = 0; i < trackGroups.length; ++i) {
            for (int j = i + 1; j < trackGroups.length; ++j) {
                Object left = trackGroups.get(i);
                Object right = trackGroups.get(j);
                if (((TrackGroup) left).equals(right)) {
                    Preconditions.logWarning("TrackGroupArray", "", new IllegalArgumentException("Multiple identical TrackGroups added to one TrackGroupArray."));
                }
            }
        }
    }
}
