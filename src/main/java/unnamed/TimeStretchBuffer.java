/*
 * Time-stretches interleaved 16-bit audio using three short buffers (input, output, ramp) and an
 * array of downsampled averages. Bytes enter through writeBuffer. A pitch period is found by
 * summed absolute difference, either on averages built by onSeek and searched by compare, or
 * directly on input by readSamples. Output is filled by cross-fading (configure) or interpolation
 * (queueTimestamp), and writeCodecBuffer copies it out. findPitchPeriod records per-period
 * difference extremes, which isReady compares with the value that reset saved.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;

public final class TimeStretchBuffer implements BufferSink {
    public final TimeStretchState config;
    /**
     * Length is config.h, one short per averaged group written by onSeek.
     */
    public final short[] downsampledAverages;
    /**
     * The three sample buffers start at config.h * config.b shorts and are replaced by larger
     * copies through resizeBuffer.
     */
    public short[] inputBuffer;
    public short[] outputBuffer;
    public short[] rampBuffer;
    /**
     * Per-period difference extremes from the latest findPitchPeriod call.
     */
    public int maxDiffPerPeriod = 0;
    public int minDiffPerPeriod = 0;
    /**
     * Copy of minDiffPerPeriod taken by reset, used by isReady.
     */
    public int prevMinDiffPerPeriod = 0;

    public TimeStretchBuffer(TimeStretchState config) {
        this.config = config;
        int bufferFrames = config.h;
        this.downsampledAverages = new short[bufferFrames];
        int size = bufferFrames * config.b;
        this.inputBuffer = new short[size];
        this.outputBuffer = new short[size];
        this.rampBuffer = new short[size];
    }

    // Cross-fades two input segments into the output buffer.
    @Override
    public final void configure(int segment, int channels, int outputPosition, int fadeOutPosition, int fadeInPosition) {
        short[] output = this.outputBuffer;
        short[] input = this.inputBuffer;
        for (int channel = 0; channel < channels; channel++) {
            int outCursor = outputPosition * channels + channel;
            int fadeInCursor = fadeInPosition * channels + channel;
            int fadeOutCursor = fadeOutPosition * channels + channel;
            for (int i = 0; i < segment; i++) {
                // Weights are linear: with segment 4 and i 1 the sample is (3*fadeOut +
                // 1*fadeIn)/4. Positions are in frames and are multiplied by channels to get
                // indices.
                output[outCursor] = (short) (((segment - i) * input[fadeOutCursor] + input[fadeInCursor] * i) / segment);
                outCursor += channels;
                fadeOutCursor += channels;
                fadeInCursor += channels;
            }
        }
    }

    /**
     * Searches the downsampled averages from index 0, so onSeek must have filled them first.
     */
    @Override
    public final int compare(int start, int minPeriod) {
        return findPitchPeriod(this.downsampledAverages, 0, start, minPeriod);
    }

    /**
     * Clears all three metrics, which makes isReady false until a new search runs.
     */
    @Override
    public final void flush() {
        this.prevMinDiffPerPeriod = 0;
        this.minDiffPerPeriod = 0;
        this.maxDiffPerPeriod = 0;
    }

    /**
     * These getters return the live arrays, so writes by the caller change this object's buffers.
     */
    @Override
    public final Object getFormat() {
        return this.inputBuffer;
    }

    @Override
    public final Object getOutput() {
        return this.outputBuffer;
    }

    @Override
    public final Object getState() {
        return this.rampBuffer;
    }

    @Override
    public final int getTrackCount() {
        return 2;
    }

    @Override
    public final boolean isReady() {
        int i = this.minDiffPerPeriod;
        // Ready when max ≤ 3*min and the minimum grew past 1.5 times the previous one: min 10, max
        // 30 and prev 6 give 20 > 18, which is true.
        return i != 0 && this.config.p != 0 && this.maxDiffPerPeriod <= i * 3 && (i * 2 > this.prevMinDiffPerPeriod * 3);
    }

    @Override
    public final void onSeek(int start, int count) {
        // Each average covers count frames of every channel; with count 2 and 2 channels one value
        // is the mean of 4 shorts.
        int bufferFrames = this.config.h / count;
        int channels = this.config.b;
        int sampleCount = channels * count;
        int startIndex = start * channels;
        for (int frame = 0; frame < bufferFrames; frame++) {
            int sum = 0;
            for (int j = 0; j < sampleCount; j++) {
                sum += this.inputBuffer[(frame * sampleCount) + startIndex + j];
            }
            this.downsampledAverages[frame] = (short) (sum / sampleCount);
        }
    }

    @Override
    public final void onSkip(int num) {
        this.outputBuffer = resizeBuffer(this.outputBuffer, this.config.k, num);
    }

    @Override
    public final int readSamples(int position, int length, int maxDistance) {
        return findPitchPeriod(this.inputBuffer, position, length, maxDistance);
    }

    @Override
    public final void releaseTrack(int track) {
        this.inputBuffer = resizeBuffer(this.inputBuffer, this.config.j, track);
    }

    public final short[] resizeBuffer(short[] buffer, int frames, int increment) {
        int frameCount = buffer.length / this.config.b;
        // Keeps the array while frames + increment fit. Otherwise it grows to 1.5 times plus
        // increment, keeping the contents: 200 shorts with config.b 2 hold 100 frames, and a
        // request for 90 + 20 becomes (150 + 20) * 2 = 340 shorts.
        return frames + increment <= frameCount ? buffer : Arrays.copyOf(buffer, ((frameCount * 3) / 2 + increment) * this.config.b);
    }

    @Override
    public final void reset() {
        // Saves the current minimum so the next isReady can test how much it rose.
        this.prevMinDiffPerPeriod = this.minDiffPerPeriod;
    }

    @Override
    public final void selectTrack(int track) {
        this.rampBuffer = resizeBuffer(this.rampBuffer, this.config.l, track);
    }

    @Override
    public final void setPosition(int inputPosition, int frameWidth) {
        // inputPosition is a short index, not a frame, so it is not multiplied by config.b.
        for (int i = 0; i < this.config.b * frameWidth; i++) {
            this.inputBuffer[inputPosition + i] = 0;
        }
    }

    @Override
    public final void writeBuffer(int len, ByteBuffer buffer) {
        ShortBuffer asShortBuffer = buffer.asShortBuffer();
        short[] samples = this.inputBuffer;
        TimeStretchState state = this.config;
        // len is in bytes, hence len/2 shorts, stored from frame config.j onward.
        asShortBuffer.get(samples, state.j * state.b, len / 2);
        // The short view has its own position, so the byte buffer's position is advanced by hand.
        buffer.position(buffer.position() + len);
    }

    @Override
    public final void queueTimestamp(long value, int start, long end) {
        for (int i = 0; i < this.config.b; i++) {
            short[] output = this.outputBuffer;
            int index = this.config.k * this.config.b + i;
            short[] ramp = this.rampBuffer;
            int rampIndex = start * this.config.b + i;
            short rampStart = ramp[rampIndex];
            short rampEnd = ramp[rampIndex + this.config.b];
            long position = value * this.config.n;
            long left = (this.config.m + 1) * end;
            long remaining = left - position;
            // span simplifies to end, so the sample is ((end - remaining)*rampEnd +
            // remaining*rampStart)/end. With end 4 and remaining 1 this is (3*rampEnd +
            // rampStart)/4.
            long span = left - (this.config.m * end);
            output[index] = (short) ((((span - remaining) * rampEnd) + (rampStart * remaining)) / span);
        }
    }

    @Override
    public final void writeCodecBuffer(int frames, ByteBuffer buffer) {
        ShortBuffer asShortBuffer = buffer.asShortBuffer();
        short[] samples = this.outputBuffer;
        int channels = this.config.b;
        asShortBuffer.put(samples, 0, frames * channels);
        // Advances by 2 bytes per short written, matching the put above.
        buffer.position(buffer.position() + (frames * 2 * channels));
    }

    // Finds the periods with the lowest and the highest average difference.
    public final int findPitchPeriod(short[] data, int start, int minPeriod, int maxPeriod) {
        int startIndex = start * this.config.b;
        // The starting pairs make the first period win the minimum test, since diff*0 < 1*period.
        // The maximum test is won by any nonzero diff; if every diff is 0, worstPeriod stays 255
        // and maxDiff stays 0.
        int worstPeriod = 255;
        int minDiff = 1;
        int bestPeriod = 0;
        int maxDiff = 0;
        for (int period = minPeriod; period <= maxPeriod; period++) {
            int diff = 0;
            for (int i = 0; i < period; i++) {
                diff += Math.abs(data[startIndex + i] - data[startIndex + period + i]);
            }
            // Compares diff/period with minDiff/bestPeriod by cross-multiplying, which avoids
            // integer division inside the loop.
            if (diff * bestPeriod < minDiff * period) {
                bestPeriod = period;
                minDiff = diff;
            }
            if (diff * worstPeriod > maxDiff * period) {
                worstPeriod = period;
                maxDiff = diff;
            }
        }
        // bestPeriod is only set inside the loop, so callers pass 1 ≤ minPeriod ≤ maxPeriod. The
        // data must hold 2*maxPeriod values from startIndex.
        this.minDiffPerPeriod = minDiff / bestPeriod;
        this.maxDiffPerPeriod = maxDiff / worstPeriod;
        return bestPeriod;
    }
}
