package unnamed;

import java.util.HashMap;

/**
 * The load control: how much media to buffer (minBufferMs, maxBufferMs), how much before playback
 * resumes after a rebuffer, and the byte target per player id.
 */
public final class DefaultLoadControl implements ComponentEntry {
    public final DefaultAllocator allocator;
    public final long minBufferMs;
    public final long maxBufferMs;
    public final long bufferForPlaybackAfterRebufferMs;
    public final boolean prioritizeTimeOverSizeThresholds;
    public final HashMap targetBufferBytesByPlayer;

    public DefaultLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs, int bufferForPlaybackAfterRebufferMs, boolean prioritizeTimeOverSizeThresholds, HashMap targetBufferBytesByPlayer) {
        this.allocator = allocator;
        this.minBufferMs = minBufferMs;
        this.maxBufferMs = maxBufferMs;
        this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
        this.prioritizeTimeOverSizeThresholds = prioritizeTimeOverSizeThresholds;
        this.targetBufferBytesByPlayer = targetBufferBytesByPlayer;
    }

    /** Checks that a buffer setting is not below another it depends on. */
    public static void a(int value, int minimum, String name, String minimumName) {
        if (value < minimum) {
            throw new IllegalArgumentException(name + " cannot be less than " + minimumName);
        }
    }
}
