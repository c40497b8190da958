/*
 * Each instance is meant to be reused: set() overwrites all six fields at once, and equals and
 * hashCode read the current values, so a stored Period must not be refilled while it serves as a
 * map key.
 */
package unnamed;

import java.util.Objects;

/**
 * Mutable period record of a timeline, filled through set() and compared field by field.
 * -9223372036854775807 stands for an unknown duration.
 */
public final class Period {
    public Object id;
    public Object uid;
    public int windowIndex;
    public long durationUs;
    public long positionInWindowUs;
    public boolean isPlaceholder;

    /**
     * Returns this, so a caller can refill the record and pass it on in one expression; no value
     * is checked.
     */
    public final Period set(Object id, Object uid, int windowIndex, long durationUs, long positionInWindowUs, boolean isPlaceholder) {
        this.id = id;
        this.uid = uid;
        this.windowIndex = windowIndex;
        this.durationUs = durationUs;
        this.positionInWindowUs = positionInWindowUs;
        this.isPlaceholder = isPlaceholder;
        return this;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Period.class != o.getClass()) {
            return false;
        }
        Period other = (Period) o;
        return Objects.equals(id, other.id) && Objects.equals(uid, other.uid) && windowIndex == other.windowIndex
                && durationUs == other.durationUs && positionInWindowUs == other.positionInWindowUs
                && isPlaceholder == other.isPlaceholder;
    }

    @Override
    public final int hashCode() {
        // 217 is 7 times 31, the usual seed; longs fold to int by XOR of their halves, so
        // durationUs of 1 adds 1.
        int result = (id == null ? 0 : id.hashCode()) + 217;
        result = result * 31 + (uid == null ? 0 : uid.hashCode());
        result = result * 31 + windowIndex;
        result = result * 31 + (int) (durationUs ^ (durationUs >>> 32));
        result = result * 31 + (int) (positionInWindowUs ^ (positionInWindowUs >>> 32));
        return result * 31 + (isPlaceholder ? 1 : 0);
    }
}
