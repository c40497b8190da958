package unnamed;

/**
 * One compressed frame waiting for the decoder; sampleTime is on the 90 kHz clock.
 */
public final class InputFrame {
    public final byte[] data;
    public final int length;
    public final long sampleTime;
    public final long durationUs;

    public InputFrame(byte[] data, int length, long sampleTime, long durationUs) {
        this.data = data;
        this.length = length;
        this.sampleTime = sampleTime;
        this.durationUs = durationUs;
    }
}
