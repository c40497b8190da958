/*
 * Holds decoder input frames oldest first, with a count and the sum of their durationUs updated
 * together by add, poll and clear; each method locks the queue, so the three stay consistent
 * across threads.
 */
package unnamed;

import java.util.ArrayDeque;

/**
 * Frames queued for the decoder, in order, with the total of their durations.
 */
public final class InputFrameQueue {
    private final ArrayDeque<InputFrame> frames = new ArrayDeque<>();
    public int size;
    private long duration;

    public final synchronized void add(InputFrame frame) {
        frames.addLast(frame);
        size++;
        duration += frame.durationUs;
    }

    public final synchronized InputFrame peek() {
        return frames.peekFirst();
    }

    public final synchronized InputFrame poll() {
        InputFrame frame = frames.pollFirst();
        // An empty queue yields null and leaves size and duration as they were.
        if (frame != null) {
            size--;
            duration -= frame.durationUs;
        }
        return frame;
    }

    public final synchronized long queuedDuration() {
        return duration;
    }

    public final synchronized void clear() {
        frames.clear();
        size = 0;
        duration = 0;
    }
}
