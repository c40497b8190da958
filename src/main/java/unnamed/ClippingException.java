package unnamed;

import java.io.IOException;

/**
 * Thrown when a timeline cannot be clipped. reason 0: the timeline has more than one period; 1:
 * the window cannot be seeked to the start; 2: the start is after the end.
 */
public final class ClippingException extends IOException {
    public final int reason;
    public final long startUs;
    public final long endUs;

    public ClippingException(int reason) {
        this(-9223372036854775807L, reason, -9223372036854775807L);
    }

    public ClippingException(long startUs, int reason, long endUs) {
        super("Illegal clipping: " + describe(reason, startUs, endUs));
        this.reason = reason;
        this.startUs = startUs;
        this.endUs = endUs;
    }

    public static String describe(int reason, long startUs, long endUs) {
        switch (reason) {
            case 0:
                return "invalid period count";
            case 1:
                return "not seekable to start";
            case 2:
                return "start exceeds end. Start time: " + startUs + ", End time: " + endUs;
            default:
                return "unknown";
        }
    }
}
