package unnamed;

import java.util.ArrayList;

/**
 * Values, each with the time from which it applies, in the order of their times. A value added
 * at a time not after the last one's replaces every queued value (the times started over).
 */
public final class TimedQueue {
    private final ArrayList times = new ArrayList();
    private final ArrayList values = new ArrayList();

    public void add(long timeUs, Object value) {
        if (!times.isEmpty() && timeUs <= (Long) times.get(times.size() - 1)) {
            times.clear();
            values.clear();
        }
        times.add(timeUs);
        values.add(value);
    }

    public int size() {
        return times.size();
    }

    /** Removes and returns the first value, or null when there is none. */
    public Object pop() {
        if (times.isEmpty()) {
            return null;
        }
        times.remove(0);
        return values.remove(0);
    }

    /**
     * Removes the values that apply at or before timeUs and returns the latest of them, or null
     * when none does yet.
     */
    public Object pollFloor(long timeUs) {
        Object found = null;
        while (!times.isEmpty() && (Long) times.get(0) <= timeUs) {
            found = pop();
        }
        return found;
    }
}
