package unnamed;

import java.util.Objects;

/**
 * The PCM format an audio processor takes or gives: sample rate, channel count and encoding.
 * NOT_SET stands for no format (a processor that is not active).
 */
public final class PcmAudioFormat {
    public static final PcmAudioFormat NOT_SET = new PcmAudioFormat(-1, -1, -1);

    public final int sampleRate;
    public final int channelCount;
    public final int encoding;
    /** Bytes of one frame (one sample of every channel), or -1 when the encoding is not linear PCM. */
    public final int bytesPerFrame;

    public PcmAudioFormat(int sampleRate, int channelCount, int encoding) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.encoding = encoding;
        this.bytesPerFrame = isLinearPcm(encoding) ? bytesPerSample(encoding) * channelCount : -1;
    }

    private static boolean isLinearPcm(int encoding) {
        return encoding == 3 || encoding == 2 || encoding == 268435456 || encoding == 21
                || encoding == 1342177280 || encoding == 22 || encoding == 1610612736 || encoding == 4;
    }

    private static int bytesPerSample(int encoding) {
        switch (encoding) {
            case 3:
                return 1;
            case 2:
            case 268435456:
                return 2;
            case 21:
            case 1342177280:
                return 3;
            default:
                return 4;
        }
    }

    @Override
    public String toString() {
        return "AudioFormat[sampleRate=" + this.sampleRate + ", channelCount=" + this.channelCount
                + ", encoding=" + this.encoding + ']';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PcmAudioFormat)) {
            return false;
        }
        PcmAudioFormat other = (PcmAudioFormat) o;
        return this.sampleRate == other.sampleRate && this.channelCount == other.channelCount
                && this.encoding == other.encoding;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.sampleRate, this.channelCount, this.encoding);
    }
}
