/*
 * Runs decoding on its own thread and trades fixed pools of input and output buffers with the
 * caller. The caller takes a free input with dequeueInputBuffer, fills it and hands it back with
 * queueInput. decodeNextBuffer pairs the oldest queued input with a free output, calls the
 * subclass decode outside the lock, and queues the output for dequeueOutputBuffer; the caller then
 * returns it with releaseOutputBuffer. Pools, queues and flags are shared under lock, and
 * wait/notify on lock wakes the worker when an input and an output are both available. A decode
 * failure is stored in pendingError and rethrown from the next dequeue or queue call.
 */
package unnamed;

import java.util.ArrayDeque;

public abstract class QueueingDecoder implements Decoder {
    /**
     * The one input buffer currently lent to the caller; it is null when none is out, and
     * dequeueInputBuffer requires that.
     */
    public DecoderInputBuffer2 currentInputBuffer;
    /**
     * Free input buffers used as a stack: entries below availableInputCount are free, and the last
     * one returned is the next one lent.
     */
    public final DecoderInputBuffer2[] availableInputBuffers;
    public int availableInputCount;
    /**
     * Free output buffers, kept in the same stack layout with availableOutputCount.
     */
    public final DecoderOutputBuffer[] availableOutputBuffers;
    public int availableOutputCount;
    public final DecoderThread decodeThread;
    public DecoderException pendingError;
    public boolean released;
    /**
     * The value -9223372036854775807L means no seek time is set, and then every buffer counts as
     * at or after it.
     */
    public long seekTimeUs;
    public final Object lock = new Object();
    public final ArrayDeque inputQueue = new ArrayDeque();
    public final ArrayDeque outputQueue = new ArrayDeque();
    /**
     * Counts outputs dropped since the last queued one because they were marked through m; the
     * next queued output receives this count in l.
     */
    public int skippedCount = 0;
    /**
     * Set by flush and consumed by the worker, which passes it to decode as the reset flag and
     * discards any output finished while it was set.
     */
    public boolean flushing = false;

    public abstract DecoderInputBuffer2 createInputBuffer();

    public abstract DecoderOutputBuffer createOutputBuffer();

    /** The decoder's name, as shown to the user. */
    public abstract String getName();

    public abstract DecoderException createException(Throwable throwable);

    public abstract DecoderException decode(DecoderInputBuffer2 inputBuffer, DecoderOutputBuffer outputBuffer, boolean reset);

    /**
     * Fills the given arrays in place, so their lengths fix the pool sizes, and starts the thread
     * with this decoder only after both pools are ready.
     */
    public QueueingDecoder(DecoderInputBuffer2[] availableInputBuffers, DecoderOutputBuffer[] availableOutputBuffers) {
        this.seekTimeUs = -9223372036854775807L;
        this.availableInputBuffers = availableInputBuffers;
        this.availableInputCount = availableInputBuffers.length;
        for (int i = 0; i < this.availableInputCount; i++) {
            this.availableInputBuffers[i] = createInputBuffer();
        }
        this.availableOutputBuffers = availableOutputBuffers;
        this.availableOutputCount = availableOutputBuffers.length;
        for (int i2 = 0; i2 < this.availableOutputCount; i2++) {
            this.availableOutputBuffers[i2] = createOutputBuffer();
        }
        DecoderThread decoderThread = new DecoderThread(this);
        this.decodeThread = decoderThread;
        decoderThread.start();
    }

    @Override // unnamed.Buffer2
    public void release() {
        // notify wakes a worker blocked in decodeNextBuffer so it sees released and returns false;
        // join then waits for the thread to end.
        synchronized (this.lock) {
            this.released = true;
            this.lock.notify();
        }
        try {
            this.decodeThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt status, which was cleared when InterruptedException was
            // thrown.
            Thread.currentThread().interrupt();
        }
    }

    @Override // unnamed.Buffer2
    public final void setSeekTimeUs(long timeUs) {
        synchronized (this.lock) {
            // The seek time may change only while every input buffer is back in the pool or a
            // flush is pending.
            DecoderChecks.v(this.availableInputCount == this.availableInputBuffers.length || this.flushing);
            this.seekTimeUs = timeUs;
        }
    }

    @Override // unnamed.Buffer2
    public final void queueInputBuffer(Object inputBuffer) {
        queueInput((DecoderInputBuffer2) inputBuffer);
    }

    @Override // unnamed.Buffer2
    public final Object dequeueInputBuffer() {
        DecoderInputBuffer2 decoderInputBuffer2;
        synchronized (this.lock) {
            DecoderException appException2 = this.pendingError;
            if (appException2 != null) {
                throw sneakyThrow(appException2);
            }
            // Only one input buffer may be out at a time; the previous one must be queued before
            // another is lent.
            DecoderChecks.v(this.currentInputBuffer == null);
            int i = this.availableInputCount;
            // An empty pool yields null and leaves currentInputBuffer null, so the caller can try
            // again later. Example: with two free buffers, the one at index 1 is lent and the
            // count drops to 1.
            if (i == 0) {
                decoderInputBuffer2 = null;
            } else {
                DecoderInputBuffer2[] decoderInputBuffer2Arr = this.availableInputBuffers;
                int i2 = i - 1;
                this.availableInputCount = i2;
                decoderInputBuffer2 = decoderInputBuffer2Arr[i2];
            }
            this.currentInputBuffer = decoderInputBuffer2;
        }
        return decoderInputBuffer2;
    }

    @Override // unnamed.Buffer2
    public final void flush() {
        synchronized (this.lock) {
            // The worker may be holding an input outside the lock, so this flag makes it reset
            // decode state next time and drop whatever output it is finishing. Held and queued
            // inputs are reset and returned to the pool, and queued outputs are removed and passed
            // to n().
            this.flushing = true;
            this.skippedCount = 0;
            DecoderInputBuffer2 decoderInputBuffer2 = this.currentInputBuffer;
            if (decoderInputBuffer2 != null) {
                decoderInputBuffer2.reset();
                DecoderInputBuffer2[] decoderInputBuffer2Arr = this.availableInputBuffers;
                int i = this.availableInputCount;
                this.availableInputCount = i + 1;
                decoderInputBuffer2Arr[i] = decoderInputBuffer2;
                this.currentInputBuffer = null;
            }
            while (!this.inputQueue.isEmpty()) {
                DecoderInputBuffer2 queuedInputBuffer = (DecoderInputBuffer2) this.inputQueue.removeFirst();
                queuedInputBuffer.reset();
                DecoderInputBuffer2[] decoderInputBuffer2Arr2 = this.availableInputBuffers;
                int i2 = this.availableInputCount;
                this.availableInputCount = i2 + 1;
                decoderInputBuffer2Arr2[i2] = queuedInputBuffer;
            }
            while (!this.outputQueue.isEmpty()) {
                DecoderOutputBuffer decoderOutputBuffer = (DecoderOutputBuffer) this.outputQueue.removeFirst();
                decoderOutputBuffer.n();
            }
        }
    }

    public final void setBufferFlags(int future) {
        DecoderChecks.v(this.availableInputCount == this.availableInputBuffers.length);
        for (DecoderInputBuffer2 decoderInputBuffer2 : this.availableInputBuffers) {
            decoderInputBuffer2.ensureSpaceFor(future);
        }
    }

    public final boolean decodeNextBuffer() throws InterruptedException {
        DecoderInputBuffer2 decoderInputBuffer2;
        DecoderOutputBuffer decoderOutputBuffer;
        boolean resetDecoder;
        synchronized (this.lock) {
            // 等待有待解码的输入且有空闲的输出缓冲区
            while (!this.released && (this.inputQueue.isEmpty() || this.availableOutputCount <= 0)) {
                this.lock.wait();
            }
            // Once released, any inputs still queued are left undecoded and false is returned.
            if (this.released) {
                return false;
            }
            decoderInputBuffer2 = (DecoderInputBuffer2) this.inputQueue.removeFirst();
            DecoderOutputBuffer[] decoderOutputBufferArr = this.availableOutputBuffers;
            int i = this.availableOutputCount - 1;
            this.availableOutputCount = i;
            decoderOutputBuffer = decoderOutputBufferArr[i];
            // The flag is captured for decode and cleared here; a flush that arrives during decode
            // sets it again and is caught by the check after decoding.
            resetDecoder = this.flushing;
            this.flushing = false;
        }
        // An input with flag 4 is not decoded: the output only receives flag 4 through b and goes
        // straight to the hand-off step below.
        if (decoderInputBuffer2.hasFlags(4)) {
            decoderOutputBuffer.b(4);
        } else {
            decoderOutputBuffer.timeUs = decoderInputBuffer2.timeUs;
            // Flag 134217728 is copied from the input to the output.
            if (decoderInputBuffer2.hasFlags(134217728)) {
                decoderOutputBuffer.b(134217728);
            }
            // Inputs before the seek time are still decoded, but their output is marked through m
            // and dropped afterwards.
            if (!isAtOrAfterSeekTime(decoderInputBuffer2.timeUs)) {
                decoderOutputBuffer.m = true;
            }
            DecoderException decodeError;
            try {
                // Runs without the lock so the caller can keep queuing and dequeuing during
                // decode; a RuntimeException or OutOfMemoryError is turned into a DecoderException
                // by createException.
                decodeError = decode(decoderInputBuffer2, decoderOutputBuffer, resetDecoder);
            } catch (RuntimeException e) {
                decodeError = createException(e);
            } catch (OutOfMemoryError e2) {
                decodeError = createException(e2);
            }
            // On error the worker stops with false, and the input and output taken above are not
            // returned to the pools.
            if (decodeError != null) {
                synchronized (this.lock) {
                    this.pendingError = decodeError;
                }
                return false;
            }
        }
        synchronized (this.lock) {
            // There are three outcomes: a flush during decode discards the output; a marked output
            // is dropped and counted; otherwise the output is queued with l set to the number
            // dropped since the last queued one. Example: three marked outputs followed by an
            // unmarked one give that one l = 3 and reset the count to 0.
            if (this.flushing) {
                decoderOutputBuffer.n();
            } else if (decoderOutputBuffer.m) {
                this.skippedCount = this.skippedCount + 1;
                decoderOutputBuffer.n();
            } else {
                decoderOutputBuffer.l = this.skippedCount;
                this.skippedCount = 0;
                this.outputQueue.addLast(decoderOutputBuffer);
            }
            // The input is always reset and returned to the pool here, whatever happened to the
            // output.
            decoderInputBuffer2.reset();
            DecoderInputBuffer2[] decoderInputBuffer2Arr = this.availableInputBuffers;
            int i4 = this.availableInputCount;
            this.availableInputCount = i4 + 1;
            decoderInputBuffer2Arr[i4] = decoderInputBuffer2;
        }
        return true;
    }

    @Override // unnamed.Buffer2
    public final DecoderOutputBuffer dequeueOutputBuffer() {
        synchronized (this.lock) {
            DecoderException appException2 = this.pendingError;
            if (appException2 != null) {
                throw sneakyThrow(appException2);
            }
            // A pending error is reported before any queued output is returned; null means nothing
            // is ready yet.
            if (this.outputQueue.isEmpty()) {
                return null;
            }
            return (DecoderOutputBuffer) this.outputQueue.removeFirst();
        }
    }

    /**
     * Example: with seek time 1000000, a buffer at 999999 gives false and a buffer at 1000000
     * gives true.
     */
    public final boolean isAtOrAfterSeekTime(long outputBufferTimeUs) {
        synchronized (this.lock) {
            long seekTime = this.seekTimeUs;
            return seekTime == -9223372036854775807L || outputBufferTimeUs >= seekTime;
        }
    }

    public final void queueInput(DecoderInputBuffer2 decoderInputBuffer) {
        synchronized (this.lock) {
            DecoderException appException2 = this.pendingError;
            if (appException2 != null) {
                throw sneakyThrow(appException2);
            }
            // The buffer must be the one lent by dequeueInputBuffer.
            DecoderChecks.k(decoderInputBuffer == this.currentInputBuffer);
            this.inputQueue.addLast(decoderInputBuffer);
            // The worker is woken only when it can proceed, which here means a free output exists.
            if (!this.inputQueue.isEmpty() && this.availableOutputCount > 0) {
                this.lock.notify();
            }
            // Clearing the loan allows dequeueInputBuffer to lend the next buffer.
            this.currentInputBuffer = null;
        }
    }

    public final void releaseOutputBuffer(DecoderOutputBuffer decoderOutputBuffer) {
        synchronized (this.lock) {
            // m() is called on the buffer before it rejoins the free stack.
            decoderOutputBuffer.m();
            DecoderOutputBuffer[] decoderOutputBufferArr = this.availableOutputBuffers;
            int i = this.availableOutputCount;
            this.availableOutputCount = i + 1;
            decoderOutputBufferArr[i] = decoderOutputBuffer;
            // A returned output may be all the worker was waiting for, so it is woken if inputs
            // are queued.
            if (!this.inputQueue.isEmpty() && this.availableOutputCount > 0) {
                this.lock.notify();
            }
        }
    }

    // 抛出受检异常而无需在方法签名中声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable is thrown unchanged; the
        // declared RuntimeException is never returned and only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
