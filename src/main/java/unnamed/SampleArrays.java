package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * The sample buffers of a TempoStretcher: input waiting to be processed, output ready to be
 * taken, and output waiting to be resampled (pitch). Samples are kept as floats in [-1, 1]; the
 * PCM read and written is 16-bit integer (2 bytes a sample) or 32-bit float (4 bytes).
 */
public final class SampleArrays {
    public final TempoStretcher owner;
    public final boolean useFloat;
    public float[] input;
    public float[] output;
    public float[] pitch;

    public SampleArrays(TempoStretcher owner, boolean useFloat, int capacitySamples) {
        this.owner = owner;
        this.useFloat = useFloat;
        this.input = new float[capacitySamples];
        this.output = new float[capacitySamples];
        this.pitch = new float[capacitySamples];
    }

    public int bytesPerSample() {
        return useFloat ? 4 : 2;
    }

    /** Makes room in the input for frameCount more frames after the ones queued. */
    public void ensureInputFrames(int frameCount) {
        input = owner.ensureSpace(input, owner.inputFrameCount, frameCount);
    }

    /** Appends byteCount bytes of PCM from buffer to the input, advancing buffer past them. */
    public void readInput(int byteCount, ByteBuffer buffer) {
        ByteBuffer source = buffer.slice().order(ByteOrder.nativeOrder());
        int offset = owner.inputFrameCount * owner.channelCount;
        int count = byteCount / bytesPerSample();
        if (useFloat) {
            source.asFloatBuffer().get(input, offset, count);
        } else {
            for (int i = 0; i < count; i++) {
                input[offset + i] = source.getShort(i * 2) / 32768f;
            }
        }
        buffer.position(buffer.position() + byteCount);
    }

    /** Fills frameCount frames of input with silence, from sample offset on. */
    public void clearInput(int offset, int frameCount) {
        Arrays.fill(input, offset, offset + frameCount * owner.channelCount, 0f);
    }

    /** Writes the first frameCount frames of output to buffer as PCM, advancing buffer past them. */
    public void writeOutput(int frameCount, ByteBuffer buffer) {
        ByteBuffer target = buffer.slice().order(ByteOrder.nativeOrder());
        int count = frameCount * owner.channelCount;
        if (useFloat) {
            target.asFloatBuffer().put(output, 0, count);
        } else {
            for (int i = 0; i < count; i++) {
                float value = Math.max(-1f, Math.min(1f, output[i]));
                target.putShort(i * 2, (short) Math.round(value * 32767f));
            }
        }
        buffer.position(buffer.position() + count * bytesPerSample());
    }

    public float[] outputArray() {
        return output;
    }

    /** Drops every sample held. */
    public void flush() {
        Arrays.fill(input, 0f);
        Arrays.fill(output, 0f);
        Arrays.fill(pitch, 0f);
    }
}
