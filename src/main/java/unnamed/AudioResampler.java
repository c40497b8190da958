/*
 * Converts interleaved 16-bit little-endian PCM into 16 kHz mono and hands it to a consumer in
 * arrays of 3200 samples. feed splits the bytes into whole frames and carries a split frame over
 * to the next call. It downmixes each frame and passes it to emitSample, which passes 16 kHz
 * through, reduces 48 kHz by three, or linearly interpolates other rates before writeSample
 * buffers the result. Full arrays go onto a queue capped at five, which drops the oldest and
 * counts overflows. pollChunk removes arrays under the same ReentrantLock with a timed wait, while
 * feed and reset also synchronize on the instance.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class AudioResampler {
    public final int maxQueued;
    public final ByteBufferDeque queue;
    public final ReentrantLock lock;
    public final Condition notEmpty;
    /**
     * Array being filled by writeSample; writePos is its next free index, from 0 to 3199.
     */
    public short[] chunk;
    public int writePos;
    public int inRate;
    public int channels;
    /**
     * Position of the next output sample, measured in input intervals past lastSample; only the
     * interpolation path reads it.
     */
    public double resampleFraction;
    public int lastSample;
    public boolean hasLastSample;
    /**
     * pendingSample and pendingInput hold the first and second of three 48 kHz inputs; phase
     * counts 0, 1, 2 through them.
     */
    public int pendingSample;
    public int pendingInput;
    public int phase;
    public short[] scratch;
    public byte[] byteScratch;
    /**
     * Count of bytes of an incomplete frame held at the start of byteScratch, finished by the next
     * feed call.
     */
    public int pendingBytes;
    /**
     * Chunks dropped because the queue was full; it is written only under the lock, and reset
     * leaves it unchanged.
     */
    public volatile long overflowCount;

    public AudioResampler() {
        // Math.max(2, 5) evaluates to 5.
        this.maxQueued = Math.max(2, 5);
        this.queue = new ByteBufferDeque(this.maxQueued);
        this.lock = new ReentrantLock();
        this.notEmpty = this.lock.newCondition();
        // 3200 samples at the 16 kHz output rate is 200 ms per chunk.
        this.chunk = new short[3200];
        this.scratch = new short[0];
        // 16 bytes hold one frame of up to eight 16-bit channels; feed grows it for wider frames.
        this.byteScratch = new byte[16];
    }

    /**
     * Clears queued chunks, the fill position and all resampling history, but keeps inRate and
     * channels, so the next feed in the same format does not reset a second time.
     */
    public synchronized void reset() {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            this.queue.clear();
        } finally {
            lock.unlock();
        }
        this.writePos = 0;
        this.pendingBytes = 0;
        this.resampleFraction = 0.0;
        this.hasLastSample = false;
        this.phase = 0;
    }

    /**
     * On the 3200th sample the full array is queued and a new one started, so this class no longer
     * writes to the queued array.
     */
    public void writeSample(short s) {
        short[] full = this.chunk;
        int pos = this.writePos;
        int next = this.writePos = pos + 1;
        full[pos] = s;
        if (next == 3200) {
            this.writePos = 0;
            this.chunk = new short[3200];
            ReentrantLock lock = this.lock;
            lock.lock();
            try {
                ByteBufferDeque queue = this.queue;
                // At capacity the oldest chunk is discarded so the newest audio is kept.
                if (queue.size() >= this.maxQueued) {
                    queue.removeFirst();
                    this.overflowCount += 1L;
                }
                this.queue.addLast(full);
                this.notEmpty.signalAll();
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * offset and size are an absolute byte range inside encodedData; every read goes through a
     * duplicate, so the caller's position and limit are untouched.
     */
    public synchronized void feed(int offset, int size, int inSampleRate, int channelCount, ByteBuffer encodedData) {
        // Throws NullPointerException for null data before any state changes.
        encodedData.getClass();
        if (size <= 0 || inSampleRate <= 0 || channelCount <= 0) {
            return;
        }
        // Carried bytes and resampling history belong to the old frame layout and rate, so they
        // are discarded.
        if (inSampleRate != this.inRate || channelCount != this.channels) {
            this.inRate = inSampleRate;
            this.channels = channelCount;
            this.pendingBytes = 0;
            this.resampleFraction = 0.0;
            this.hasLastSample = false;
            this.phase = 0;
        }
        int frameBytes = channelCount * 2;
        if (this.pendingBytes > 0) {
            // Complete the partial frame left over from the previous call
            int need = frameBytes - this.pendingBytes;
            // Still short of a whole frame: keep all the bytes and wait for the next call.
            if (size < need) {
                ByteBuffer dup = encodedData.duplicate();
                ((Buffer) dup).position(offset);
                dup.get(this.byteScratch, this.pendingBytes, size);
                this.pendingBytes += size;
                return;
            }
            ByteBuffer dup = encodedData.duplicate();
            ((Buffer) dup).position(offset);
            dup.get(this.byteScratch, this.pendingBytes, need);
            offset += need;
            size -= need;
            this.pendingBytes = 0;
            int active;
            // Frames with more than two channels average only the first three, e.g. six channels
            // use channels 0 to 2.
            if (channelCount > 2) {
                active = Math.min(channelCount, 3);
            } else {
                active = channelCount;
            }
            int acc = 0;
            for (int ch = 0; ch < active; ch++) {
                byte[] bytes = this.byteScratch;
                // byteScratch is a plain array, so little-endian is decoded by hand; the short
                // cast sign-extends the high byte.
                int b0 = bytes[ch * 2] & 0xff;
                acc += (short) (bytes[ch * 2 + 1] << 8 | b0);
            }
            // Stereo halves with an arithmetic shift, as the bulk path does: samples 3 and -4 sum
            // to -1, giving -1 rather than 0.
            emitSample(active == 2 ? acc >> 1 : acc / active, inSampleRate);
        }
        // Example: stereo has 4-byte frames, so size 10 gives 2 frames, 8 aligned bytes and 2
        // leftover bytes.
        int frameCount = size / frameBytes;
        int aligned = frameCount * frameBytes;
        int leftover = size - aligned;
        if (frameCount > 0) {
            int total = frameCount * channelCount;
            if (this.scratch.length < total) {
                this.scratch = new short[total];
            }
            // The view's order is little-endian, which asShortBuffer inherits; the window holds
            // exactly total shorts starting at offset.
            ByteBuffer dup = encodedData.duplicate().order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) dup).limit(total * 2 + offset).position(offset);
            dup.asShortBuffer().get(this.scratch, 0, total);
            short[] data = this.scratch;
            if (channelCount != 1) {
                if (channelCount != 2) {
                    int limit = Math.min(channelCount, 3);
                    for (int frame = 0; frame < total; frame += channelCount) {
                        int sum = 0;
                        for (int ch = 0; ch < limit; ch++) {
                            sum += data[frame + ch];
                        }
                        emitSample(sum / limit, inSampleRate);
                    }
                } else {
                    for (int j = 0; j < total; j += 2) {
                        // Parses as (left + right) >> 1 because + binds tighter than >>.
                        emitSample(data[j] + data[j + 1] >> 1, inSampleRate);
                    }
                }
            } else {
                for (int k = 0; k < total; k++) {
                    emitSample(data[k], inSampleRate);
                }
            }
            offset += aligned;
        }
        if (leftover > 0) {
            // Grown to a full frame so the completion path can later write up to frameBytes bytes.
            if (this.byteScratch.length < frameBytes) {
                this.byteScratch = new byte[frameBytes];
            }
            ByteBuffer dup = encodedData.duplicate();
            ((Buffer) dup).position(offset);
            dup.get(this.byteScratch, 0, leftover);
            this.pendingBytes = leftover;
        }
    }

    /**
     * Turns one mono sample at currentRate into zero or more 16 kHz samples, each clamped to the
     * short range before writeSample.
     */
    public void emitSample(int mono, int currentRate) {
        if (currentRate == 16000) {
            writeSample((short) MediaStreamUtils.clampInt(mono, -32768, 32767));
            return;
        }
        if (currentRate == 48000) {
            // 3:1 decimation with 1-2-1 weighting
            int phase = this.phase;
            // Phase 0 stores the first input and phase 1 the second; phase 2 emits (a + 2b + c) >>
            // 2, e.g. 100, 200, 300 give 200.
            if (phase != 0) {
                if (phase != 1) {
                    int smoothed = this.pendingSample + (this.pendingInput << 1) + mono >> 2;
                    this.phase = 0;
                    writeSample((short) MediaStreamUtils.clampInt(smoothed, -32768, 32767));
                    return;
                }
                this.pendingInput = mono;
                this.phase = 2;
                return;
            }
            this.pendingSample = mono;
            this.phase = 1;
            return;
        }
        // The first sample after a reset or format change is emitted as is and becomes the
        // interpolation anchor.
        if (!this.hasLastSample) {
            this.lastSample = mono;
            this.hasLastSample = true;
            writeSample((short) MediaStreamUtils.clampInt(mono, -32768, 32767));
            this.resampleFraction = currentRate / 16000.0;
            return;
        }
        // Linear interpolation to 16 kHz for other rates
        double step = currentRate / 16000.0;
        double fraction;
        // Emits each output whose position lies in (0, 1]. At 8000 Hz the step of 0.5 gives two
        // outputs per input. At 44100 Hz the step of 2.75625 means most inputs emit nothing.
        while (true) {
            fraction = this.resampleFraction;
            if (!(fraction <= 1.0)) {
                break;
            }
            int last = this.lastSample;
            writeSample((short) MediaStreamUtils.clampInt((int) ((mono - last) * fraction + last), -32768, 32767));
            this.resampleFraction += step;
        }
        // Rebases the position onto mono, which becomes the new lastSample.
        this.resampleFraction = fraction - 1.0;
        this.lastSample = mono;
    }

    /**
     * A non-positive timeout never waits; otherwise it waits once and rechecks, so an early
     * wake-up can still return null.
     */
    public short[] pollChunk(long timeoutMs) {
        ByteBufferDeque queue = this.queue;
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            if (queue.isEmpty()) {
                if (timeoutMs <= 0L) {
                    return null;
                }
                try {
                    this.notEmpty.await(timeoutMs, TimeUnit.MILLISECONDS);
                } catch (Throwable ignored) {
                    // Restores the interrupt flag; other throwables are swallowed.
                    if (ignored instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            return !queue.isEmpty() ? (short[]) queue.removeFirst() : null;
        } finally {
            lock.unlock();
        }
    }
}
