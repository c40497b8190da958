/*
 * Audio is processed in chunks that share state across calls. Each processStreamInput call first
 * runs the speed pass, which consumes whole analysis windows of samples.input and appends to
 * samples.output. It then runs the rate pass, which moves only the frames that call produced
 * through samples.pitch and resamples them back into samples.output. Several things carry over to
 * the next call: unconsumed input frames, a pending straight-copy count, the last pitch period and
 * its difference, the rounding error, the resampler's position counters and the last pitch frame.
 * So a stream fed in pieces continues without gaps.
 */
package unnamed;

import java.util.Arrays;

/**
 * Changes the speed and pitch of audio. Speed changes by finding the pitch period of the input
 * (by average magnitude difference over a down-sampled copy) and skipping or repeating whole
 * periods, cross-faded; pitch and the rate change (inputSampleRate / outputSampleRate) by linear
 * resampling. Input is queued in samples.input (inputFrameCount frames) and processed by
 * processStreamInput; the result waits in samples.output (outputFrameCount frames).
 */
public class TempoStretcher {
    /**
     * Pitch bounds in Hz; a period is sampleRate / pitch frames, so at 44100 Hz the search spans
     * 110 (400 Hz) to 678 (65 Hz) frames.
     */
    private static final int MINIMUM_PITCH = 65;
    private static final int MAXIMUM_PITCH = 400;
    /**
     * Target rate of the coarse period search; at 44100 Hz, 44100 / 4000 gives a down-sampling
     * step of 11 frames.
     */
    private static final int AMDF_FREQUENCY = 4000;

    public final int inputSampleRate;
    public final int channelCount;
    public final float speed;
    public final float pitch;
    public final double rate;
    public final int minPeriod;
    public final int maxPeriod;
    /**
     * Twice maxPeriod, because a search at period p compares p frames with the next p, reading up
     * to 2 * maxPeriod frames; 1356 at 44100 Hz.
     */
    public final int maxRequiredFrameCount;
    public final float[] downSampleBuffer;
    public final SampleArrays samples;

    public int inputFrameCount;
    public int outputFrameCount;
    public int pitchFrameCount;
    public int oldRatePosition;
    public int newRatePosition;
    /**
     * Frames still to be copied unchanged after a skipped or inserted period; while it is above
     * zero, changeSpeed copies instead of searching.
     */
    public int remainingInputToCopyFrameCount;
    /**
     * Period found by the last search, not necessarily the one used; previousPeriodBetter may fall
     * back to it.
     */
    public int prevPeriod;
    public float prevMinDiff;
    public float minDiff;
    public float maxDiff;
    /**
     * Fraction lost when frame counts were rounded, added into the next expected count so the
     * long-run speed stays exact.
     */
    public double accumulatedSpeedAdjustmentError;

    public TempoStretcher(int inputSampleRate, int channelCount, float speed, float pitch, int outputSampleRate, boolean useFloat) {
        this.inputSampleRate = inputSampleRate;
        this.channelCount = channelCount;
        this.speed = speed;
        this.pitch = pitch;
        this.rate = (double) inputSampleRate / outputSampleRate;
        this.minPeriod = inputSampleRate / MAXIMUM_PITCH;
        this.maxPeriod = inputSampleRate / MINIMUM_PITCH;
        this.maxRequiredFrameCount = 2 * maxPeriod;
        this.downSampleBuffer = new float[maxRequiredFrameCount];
        this.samples = new SampleArrays(this, useFloat, maxRequiredFrameCount * channelCount);
    }

    /** buffer, grown when frameCount frames and additional more do not fit in it. */
    public float[] ensureSpace(float[] buffer, int frameCount, int additional) {
        int capacityFrames = buffer.length / channelCount;
        if (frameCount + additional <= capacityFrames) {
            return buffer;
        }
        // Grows by half plus the shortfall. Example: 1356 frames full, 100 more wanted: 2034 + 100
        // = 2134 frames.
        int newCapacityFrames = 3 * capacityFrames / 2 + additional;
        return Arrays.copyOf(buffer, newCapacityFrames * channelCount);
    }

    /** Processes the queued input: as many pitch periods as it holds, then the rate change. */
    public void processStreamInput() {
        int originalOutputFrameCount = outputFrameCount;
        // Speed is measured relative to pitch because the resampling by r also shifts speed.
        // Example: speed 1, pitch 2 gives s = 0.5, so audio is stretched to twice its length and
        // then played back twice as fast.
        double s = speed / pitch;
        double r = rate * pitch;
        // Values within 1e-5 of 1 count as no speed change, and input goes straight to output.
        if (s > 1.00001 || s < 0.99999) {
            changeSpeed(s);
        } else {
            copyToOutput(samples.input, 0, inputFrameCount);
            inputFrameCount = 0;
        }
        // Compared exactly, so even a tiny rate difference is resampled.
        if (r != 1.0) {
            adjustRate(r, originalOutputFrameCount);
        }
    }

    private void copyToOutput(float[] source, int positionFrames, int frameCount) {
        samples.output = ensureSpace(samples.output, outputFrameCount, frameCount);
        System.arraycopy(source, positionFrames * channelCount, samples.output, outputFrameCount * channelCount, frameCount * channelCount);
        outputFrameCount += frameCount;
    }

    private int copyInputToOutput(int positionFrames) {
        // At most one window per step, so the loop condition in changeSpeed still guarantees a
        // full window before the next search.
        int frameCount = Math.min(maxRequiredFrameCount, remainingInputToCopyFrameCount);
        copyToOutput(samples.input, positionFrames, frameCount);
        remainingInputToCopyFrameCount -= frameCount;
        return frameCount;
    }

    private void removeProcessedInputFrames(int positionFrames) {
        // Leftover frames are shifted to the front of the buffer and wait for more input.
        int remaining = inputFrameCount - positionFrames;
        System.arraycopy(samples.input, positionFrames * channelCount, samples.input, 0, remaining * channelCount);
        inputFrameCount = remaining;
    }

    /** Averages skip frames (all channels mixed) into each value of the down-sample buffer. */
    private void downSampleInput(float[] source, int position, int skip) {
        // Example: 1356 / 11 = 123 values, each averaging 11 * channelCount samples. With skip 1
        // and several channels, this mixes the channels of each frame.
        int frameCount = maxRequiredFrameCount / skip;
        int samplesPerValue = channelCount * skip;
        position *= channelCount;
        for (int i = 0; i < frameCount; i++) {
            float value = 0f;
            for (int j = 0; j < samplesPerValue; j++) {
                value += source[position + i * samplesPerValue + j];
            }
            downSampleBuffer[i] = value / samplesPerValue;
        }
    }

    /** The period in [min, max] whose shifted copy differs least from the signal at position. */
    private int findPitchPeriodInRange(float[] source, int position, int min, int max) {
        int bestPeriod = 0;
        int worstPeriod = 255;
        float bestDiff = 1f;
        float worstDiff = 0f;
        // Frame and sample indexes coincide only for one channel; this is called on mono input or
        // on the down-sample buffer at 0.
        position *= channelCount;
        for (int period = min; period <= max; period++) {
            float diff = 0f;
            for (int i = 0; i < period; i++) {
                diff += Math.abs(source[position + i] - source[position + period + i]);
            }
            // Compares diff / period without dividing. Because bestPeriod starts at 0, the first
            // period always becomes the best.
            if (diff * bestPeriod < bestDiff * period) {
                bestDiff = diff;
                bestPeriod = period;
            }
            if (diff * worstPeriod > worstDiff * period) {
                worstDiff = diff;
                worstPeriod = period;
            }
        }
        // Stored as difference per frame, so results for different periods and searches can be
        // compared.
        minDiff = bestPeriod == 0 ? 0f : bestDiff / bestPeriod;
        maxDiff = worstPeriod == 0 ? 0f : worstDiff / worstPeriod;
        return bestPeriod;
    }

    /** Whether the previous period is a better choice than the one just found. */
    private boolean previousPeriodBetter(float min, float max) {
        if (min == 0f || prevPeriod == 0) {
            return false;
        }
        // A worst difference more than three times the best means a clear minimum, so the new
        // period is kept.
        if (max > min * 3) {
            return false;
        }
        // Otherwise the previous period wins when the new best difference is over 1.5 times the
        // previous one. Example: prevMinDiff 0.1, min 0.2, max 0.5 gives 0.4 > 0.3, so the
        // previous period is used.
        return !(min * 2 <= prevMinDiff * 3);
    }

    private int findPitchPeriod(float[] source, int position) {
        int period;
        int skip = inputSampleRate > AMDF_FREQUENCY ? inputSampleRate / AMDF_FREQUENCY : 1;
        if (channelCount == 1 && skip == 1) {
            period = findPitchPeriodInRange(source, position, minPeriod, maxPeriod);
        } else {
            downSampleInput(source, position, skip);
            // Coarse search first, then a refinement within 4 steps of it. Example (44100 Hz,
            // stereo): range 10..61; a result of 20 becomes 220, refined within 176..264.
            period = findPitchPeriodInRange(downSampleBuffer, 0, minPeriod / skip, maxPeriod / skip);
            if (skip != 1) {
                period *= skip;
                int min = Math.max(period - skip * 4, minPeriod);
                int max = Math.min(period + skip * 4, maxPeriod);
                if (channelCount == 1) {
                    period = findPitchPeriodInRange(source, position, min, max);
                } else {
                    downSampleInput(source, position, 1);
                    period = findPitchPeriodInRange(downSampleBuffer, 0, min, max);
                }
            }
        }
        int chosen = previousPeriodBetter(minDiff, maxDiff) ? prevPeriod : period;
        prevMinDiff = minDiff;
        prevPeriod = period;
        return chosen;
    }

    private void changeSpeed(double s) {
        // A pitch search needs a full window; smaller input waits for the next call.
        if (inputFrameCount < maxRequiredFrameCount) {
            return;
        }
        int frameCount = inputFrameCount;
        int positionFrames = 0;
        do {
            if (remainingInputToCopyFrameCount > 0) {
                positionFrames += copyInputToOutput(positionFrames);
            } else {
                int period = findPitchPeriod(samples.input, positionFrames);
                if (s > 1.0) {
                    positionFrames += period + skipPitchPeriod(samples.input, positionFrames, s, period);
                } else {
                    positionFrames += insertPitchPeriod(samples.input, positionFrames, s, period);
                }
            }
        } while (positionFrames + maxRequiredFrameCount <= frameCount);
        removeProcessedInputFrames(positionFrames);
    }

    /** Speeding up: one period is skipped, cross-fading it into the next. */
    private int skipPitchPeriod(float[] source, int position, double s, int period) {
        int newFrameCount;
        if (s >= 2.0) {
            // From s >= 2, each step consumes period + n frames and emits n, with n = period / (s
            // - 1). Example: period 200, s = 3 gives 100 out for 300 in.
            double expected = period / (s - 1.0) + accumulatedSpeedAdjustmentError;
            newFrameCount = (int) Math.round(expected);
            accumulatedSpeedAdjustmentError = expected - newFrameCount;
        } else {
            newFrameCount = period;
            // Below 2, one period is emitted for two consumed, then frames are copied to reach s.
            // Example: period 200, s = 1.5: copy 200, so 600 in and 400 out.
            double expectedInputToCopy = period * (2.0 - s) / (s - 1.0) + accumulatedSpeedAdjustmentError;
            remainingInputToCopyFrameCount = (int) Math.round(expectedInputToCopy);
            accumulatedSpeedAdjustmentError = expectedInputToCopy - remainingInputToCopyFrameCount;
        }
        samples.output = ensureSpace(samples.output, outputFrameCount, newFrameCount);
        overlapAdd(newFrameCount, samples.output, outputFrameCount, source, position, source, position + period);
        outputFrameCount += newFrameCount;
        return newFrameCount;
    }

    /** Slowing down: one period is played, then repeated cross-faded. */
    private int insertPitchPeriod(float[] source, int position, double s, int period) {
        int newFrameCount;
        if (s < 0.5) {
            // n frames in, period + n out, with n = period * s / (1 - s). Example: period 200, s =
            // 0.25 gives 66.67, rounded to 67, and -0.33 carries over.
            double expected = period * s / (1.0 - s) + accumulatedSpeedAdjustmentError;
            newFrameCount = (int) Math.round(expected);
            accumulatedSpeedAdjustmentError = expected - newFrameCount;
        } else {
            newFrameCount = period;
            // From 0.5 up, one period in gives two out, then the copy restores s. Example: period
            // 200, s = 0.75: copy 400, so 600 in and 800 out.
            double expectedInputToCopy = period * (2.0 * s - 1.0) / (1.0 - s) + accumulatedSpeedAdjustmentError;
            remainingInputToCopyFrameCount = (int) Math.round(expectedInputToCopy);
            accumulatedSpeedAdjustmentError = expectedInputToCopy - remainingInputToCopyFrameCount;
        }
        samples.output = ensureSpace(samples.output, outputFrameCount, period + newFrameCount);
        System.arraycopy(source, position * channelCount, samples.output, outputFrameCount * channelCount, period * channelCount);
        overlapAdd(newFrameCount, samples.output, outputFrameCount + period, source, position + period, source, position);
        outputFrameCount += period + newFrameCount;
        return newFrameCount;
    }

    /** Cross-fades frameCount frames from rampDown (fading out) into rampUp (fading in). */
    private void overlapAdd(int frameCount, float[] out, int outPosition, float[] rampDown, int rampDownPosition, float[] rampUp, int rampUpPosition) {
        for (int i = 0; i < channelCount; i++) {
            int o = outPosition * channelCount + i;
            int u = rampUpPosition * channelCount + i;
            int d = rampDownPosition * channelCount + i;
            for (int t = 0; t < frameCount; t++) {
                // Weights are linear and sum to frameCount: frame 0 is all rampDown, and rampUp
                // approaches full weight at the end.
                out[o] = (rampDown[d] * (frameCount - t) + rampUp[u] * t) / frameCount;
                o += channelCount;
                d += channelCount;
                u += channelCount;
            }
        }
    }

    /** Resamples the output made since originalOutputFrameCount by r (through the pitch buffer). */
    private void adjustRate(double r, int originalOutputFrameCount) {
        if (outputFrameCount == originalOutputFrameCount) {
            return;
        }
        long newSampleRate = (long) (inputSampleRate / r);
        long oldSampleRate = inputSampleRate;
        // Halving common factors of 2 keeps the position products small. Example: 48000 to 24000
        // reduces to 750:375.
        while (newSampleRate != 0 && oldSampleRate != 0 && newSampleRate % 2 == 0 && oldSampleRate % 2 == 0) {
            newSampleRate /= 2;
            oldSampleRate /= 2;
        }
        int frameCount = outputFrameCount - originalOutputFrameCount;
        samples.pitch = ensureSpace(samples.pitch, pitchFrameCount, frameCount);
        System.arraycopy(samples.output, originalOutputFrameCount * channelCount, samples.pitch, pitchFrameCount * channelCount, frameCount * channelCount);
        outputFrameCount = originalOutputFrameCount;
        pitchFrameCount += frameCount;
        // At least one pitch frame stays, to interpolate the next one against.
        for (int position = 0; position < pitchFrameCount - 1; position++) {
            // Emits output frames while the next output time, newRatePosition / newSampleRate, is
            // before the next input frame's time, (oldRatePosition + 1) / oldSampleRate.
            while ((oldRatePosition + 1) * newSampleRate > newRatePosition * oldSampleRate) {
                samples.output = ensureSpace(samples.output, outputFrameCount, 1);
                for (int i = 0; i < channelCount; i++) {
                    samples.output[outputFrameCount * channelCount + i] = interpolate(samples.pitch, position * channelCount + i, oldSampleRate, newSampleRate);
                }
                newRatePosition++;
                outputFrameCount++;
            }
            oldRatePosition++;
            // The counters wrap once a whole ratio cycle has passed, when both should be at their
            // limits at the same moment, so they never overflow.
            if (oldRatePosition == oldSampleRate) {
                oldRatePosition = 0;
                Guards.checkState(newRatePosition == newSampleRate);
                newRatePosition = 0;
            }
        }
        // Keeps only the last pitch frame, the left neighbour for the next call's first
        // interpolation.
        int removed = pitchFrameCount - 1;
        if (removed > 0) {
            System.arraycopy(samples.pitch, removed * channelCount, samples.pitch, 0, (pitchFrameCount - removed) * channelCount);
            pitchFrameCount -= removed;
        }
    }

    private float interpolate(float[] in, int inPosition, long oldSampleRate, long newSampleRate) {
        float left = in[inPosition];
        float right = in[inPosition + channelCount];
        long position = newRatePosition * oldSampleRate;
        long leftPosition = oldRatePosition * newSampleRate;
        long rightPosition = (oldRatePosition + 1) * newSampleRate;
        long ratio = rightPosition - position;
        long width = rightPosition - leftPosition;
        // Positions are in units of 1 / (old * new). Example: old 1, new 2, newRatePosition 1:
        // ratio 1 and width 2, so left and right are weighted equally.
        return (ratio * left + (width - ratio) * right) / width;
    }
}
