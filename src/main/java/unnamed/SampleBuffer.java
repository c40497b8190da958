/*
 * Float-sample storage and arithmetic for a Sonic instance. Sonic keeps the frame counts and
 * channel count, while this object holds interleaved arrays (index = frame * channelCount +
 * channel) for input (currentFrame), output (outputFrame) and lookahead, each grown on demand by
 * growArray. Callers move samples between ByteBuffers and these arrays, build output by
 * crossfading (configure) or interpolating (queueTimestamp), and estimate a repeating period with
 * estimatePeriod. isReady then compares the resulting period and spread against the snapshotPeriod
 * saved by reset.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Arrays;

public final class SampleBuffer implements BufferSink {

    public final float[] averages;
    public float[] currentFrame;
    public float[] outputFrame;
    public float[] lookahead;
    public final Sonic sonic;
    /**
     * period and spread hold the smallest and largest per-lag mean difference from the last
     * estimatePeriod; flush zeroes them along with snapshotPeriod.
     */
    public double period;
    public double snapshotPeriod;
    public double spread;

    public SampleBuffer(Sonic sonic) {
        this.sonic = sonic;
        int i = sonic.maxRequiredFrameCount;
        this.averages = new float[i];
        int i2 = i * sonic.channelCount;
        this.currentFrame = new float[i2];
        this.outputFrame = new float[i2];
        this.lookahead = new float[i2];
    }

    @Override // unnamed.BufferSink
    public final void writeBuffer(int i, ByteBuffer byteBuffer) {
        // Appends i/4 floats after the inputFrameCount frames already queued; the float view keeps
        // its own position, so the byte buffer is advanced by i bytes by hand.
        byteBuffer.asFloatBuffer().get(this.currentFrame, this.sonic.inputFrameCount * this.sonic.channelCount, i / 4);
        ((Buffer) byteBuffer).position(byteBuffer.position() + i);
    }

    @Override // unnamed.BufferSink
    public final void setPosition(int i, int i2) {
        // i is a float index, not a frame index; i2 frames across all channels are zeroed.
        for (int i3 = 0; i3 < this.sonic.channelCount * i2; i3++) {
            this.currentFrame[i + i3] = 0.0f;
        }
    }

    @Override // unnamed.BufferSink
    public final void onSkip(int i) {
        this.outputFrame = growArray(this.outputFrame, this.sonic.outputFrameCount, i);
    }

    @Override // unnamed.BufferSink
    public final void writeCodecBuffer(int i, ByteBuffer byteBuffer) {
        FloatBuffer asFloatBuffer = byteBuffer.asFloatBuffer();
        float[] fArr = this.outputFrame;
        int i2 = this.sonic.channelCount;
        // Always copies from the start of outputFrame; i frames of 4-byte floats advance the
        // buffer by i*4*channelCount bytes.
        asFloatBuffer.put(fArr, 0, i2 * i);
        ((Buffer) byteBuffer).position(byteBuffer.position() + (i * 4 * i2));
    }

    @Override // unnamed.BufferSink
    public final void flush() {
        this.snapshotPeriod = 0.0d;
        this.period = 0.0d;
        this.spread = 0.0d;
    }

    @Override // unnamed.BufferSink
    public final Object getFormat() {
        return this.currentFrame;
    }

    @Override // unnamed.BufferSink
    public final int getTrackCount() {
        return 4;
    }

    @Override // unnamed.BufferSink
    public final Object getOutput() {
        return this.outputFrame;
    }

    @Override // unnamed.BufferSink
    public final Object getState() {
        return this.lookahead;
    }

    @Override // unnamed.BufferSink
    public final boolean isReady() {
        double d2 = this.period;
        if (d2 == 0.0d || this.sonic.prevPeriod == 0) {
            return false;
        }
        // True only when spread <= 3*period and 2*period > 3*snapshotPeriod; period 0.1 with
        // spread 0.25 gives true for snapshot 0.05 but false for snapshot 0.1.
        return !(this.spread > d2 * 3.0d) && !(d2 * 2.0d <= this.snapshotPeriod * 3.0d);
    }

    @Override // unnamed.BufferSink
    public final void queueTimestamp(long j, int i, long j2) {
        for (int i2 = 0; i2 < this.sonic.channelCount; i2++) {
            float[] fArr = this.outputFrame;
            Sonic sonic = this.sonic;
            int i3 = (sonic.outputFrameCount * sonic.channelCount) + i2;
            float[] fArr2 = this.lookahead;
            int i4 = sonic.channelCount;
            // Interpolates between lookahead frames i and i+1, where j6 reduces to j2 and j5/j6 is
            // the weight of frame i; with j2 2, oldRatePosition 0, j 1 and newRatePosition 1, both
            // weights are 1/2.
            float f2 = fArr2[(i * i4) + i2];
            float f3 = fArr2[(i * i4) + i2 + i4];
            Sonic sonic2 = this.sonic;
            long j3 = j * sonic2.newRatePosition;
            long j4 = (sonic2.oldRatePosition + 1) * j2;
            long j5 = j4 - j3;
            long j6 = j4 - (sonic2.oldRatePosition * j2);
            fArr[i3] = ((((float) j5) * f2) + (((float) (j6 - j5)) * f3)) / ((float) j6);
        }
    }

    public final float[] growArray(float[] fArr, int i, int i2) {
        float[] fArr2 = fArr;
        int length = fArr2.length;
        Sonic sonic = this.sonic;
        int i3 = length / sonic.channelCount;
        // Capacity in frames is length/channelCount; if i+i2 frames do not fit, the array grows to
        // 1.5 times capacity plus i2, so 100 frames with 90 used and 20 more needed become 170.
        // Callers must keep the returned array.
        return i + i2 <= i3 ? fArr2 : Arrays.copyOf(fArr2, (((i3 * 3) / 2) + i2) * sonic.channelCount);
    }

    @Override // unnamed.BufferSink
    public final int compare(int i, int i2) {
        return estimatePeriod(this.averages, 0, i, i2);
    }

    @Override // unnamed.BufferSink
    public final void configure(int i, int i2, int i3, int i4, int i5) {
        float[] fArr = this.outputFrame;
        float[] fArr2 = this.currentFrame;
        for (int i6 = 0; i6 < i2; i6++) {
            int i7 = (i3 * i2) + i6;
            int i8 = (i5 * i2) + i6;
            int i9 = (i4 * i2) + i6;
            for (int i10 = 0; i10 < i; i10++) {
                // Linear crossfade over i frames with stride i2: the output at i3 fades from the
                // input at i4 to the input at i5, and for i 4 the second weight runs 0, 1/4, 1/2,
                // 3/4.
                fArr[i7] = ((fArr2[i9] * ((float) (i - i10))) + (((float) i10) * fArr2[i8])) / ((float) i);
                i7 += i2;
                i9 += i2;
                i8 += i2;
            }
        }
    }

    @Override // unnamed.BufferSink
    public final void onSeek(int i, int i2) {
        Sonic sonic = this.sonic;
        // Each average covers i2 frames across all channels, starting at frame i; with i2 2 and
        // two channels, each entry is the mean of 4 floats.
        int frames = sonic.maxRequiredFrameCount / i2;
        int channels = sonic.channelCount;
        int samplesPerFrame = i2 * channels;
        int start = i * channels;
        for (int i3 = 0; i3 < frames; i3++) {
            double sum = 0.0d;
            for (int i4 = 0; i4 < samplesPerFrame; i4++) {
                sum += (double) this.currentFrame[i3 * samplesPerFrame + start + i4];
            }
            this.averages[i3] = (float) (sum / samplesPerFrame);
        }
    }

    @Override // unnamed.BufferSink
    public final int readSamples(int i, int i2, int i3) {
        return estimatePeriod(this.currentFrame, i, i2, i3);
    }

    @Override // unnamed.BufferSink
    public final void releaseTrack(int i) {
        this.lookahead = growArray(this.lookahead, this.sonic.pitchFrameCount, i);
    }

    @Override // unnamed.BufferSink
    public final void selectTrack(int i) {
        this.currentFrame = growArray(this.currentFrame, this.sonic.inputFrameCount, i);
    }

    @Override // unnamed.BufferSink
    public final void reset() {
        // Saves the current estimate so the next isReady compares against it.
        this.snapshotPeriod = this.period;
    }

    public final int estimatePeriod(float[] fArr, int i, int i2, int i3) {
        int i6 = this.sonic.channelCount * i;
        int i7 = 255;
        double d2 = 1.0d;
        double d3 = 0.0d;
        int i8 = 0;
        for (int i9 = i2; i9 <= i3; i9++) {
            double d4 = 0.0d;
            for (int i10 = 0; i10 < i9; i10++) {
                d4 += (double) Math.abs(fArr[i6 + i10] - fArr[i6 + i9 + i10]);
            }
            double d5 = (double) i9;
            // Cross-multiplied form of d4/i9 < d2/i8 that avoids division; i8 starts at 0, so the
            // first lag is always taken. Lags 10 (sum 2) then 20 (sum 3) pick 20, because 0.15 <
            // 0.2.
            if (((double) i8) * d4 < d5 * d2) {
                d2 = d4;
                i8 = i9;
            }
            // Same comparison for the worst lag; starting from 255 and 0, the first lag with a
            // nonzero sum is taken.
            if (((double) i7) * d4 > d5 * d3) {
                i7 = i9;
                d3 = d4;
            }
        }
        this.period = d2 / ((double) i8);
        this.spread = d3 / ((double) i7);
        return i8;
    }
}
