/*
 * Runs a pooled, timestamp-gated decoding loop. Callers take one input buffer at a time from a
 * pool of ten, fill it and return it through releaseInputBuffer, which either recycles it or
 * queues it in FIFO order with a sequence number. dequeueOutputBuffer drains that queue only up to
 * the stream position set by onPosition. It passes each buffer to the subclass's decodeInput and
 * wraps the createEvent result in an output item whenever isReady reports true. flush returns
 * every queued and held input to the pool.
 */
package unnamed;

import java.util.ArrayDeque;

public abstract class SimpleDecoder implements PositionListener {
    public DecoderInputBuffer inputBuffer;
    public long minimumPtsUs;
    public long nextSequence;
    public long streamOffset;
    /**
     * availableBuffers holds free inputs and pendingBuffers holds filled ones awaiting decode, in
     * arrival order. availableOutputs holds the two output items created in the constructor.
     */
    public final ArrayDeque availableBuffers = new ArrayDeque();
    public final ArrayDeque availableOutputs = new ArrayDeque();
    public final ArrayDeque pendingBuffers = new ArrayDeque();

    public SimpleDecoder() {
        int i;
        i = 0;
        for (int i2 = 0; i2 < 10; i2++) {
            this.availableBuffers.add(new DecoderInputBuffer(1));
        }
        for (int i3 = i; i3 < 2; i3++) {
            MultiTargetHandler multiTargetHandler = new MultiTargetHandler(2, this);
            DispatchItem item = new DispatchItem(1, (byte) 0);
            item.handler = multiTargetHandler;
            this.availableOutputs.add(item);
        }
        this.minimumPtsUs = -9223372036854775807L;
    }

    @Override // unnamed.PositionListener
    public final void releaseInputBuffer(Object obj) {
        DecoderInputBuffer2 wv = (DecoderInputBuffer2) obj;
        // Only the buffer most recently handed out by dequeueInputBuffer may come back here.
        Assertions.requireTrue(wv == this.inputBuffer);
        DecoderInputBuffer decoderInputBuffer = (DecoderInputBuffer) wv;
        long j = this.minimumPtsUs;
        // Buffers before the minimum timestamp are recycled unless they carry flag 4
        if (!decoderInputBuffer.hasFlag(4) && decoderInputBuffer.timeUs != Long.MIN_VALUE && j != -9223372036854775807L && decoderInputBuffer.timeUs < j) {
            decoderInputBuffer.reset();
            this.availableBuffers.add(decoderInputBuffer);
        } else {
            // Sequence numbers count up from 0 and restart at 0 on flush.
            long j2 = this.nextSequence;
            this.nextSequence = 1 + j2;
            decoderInputBuffer.sequence = j2;
            this.pendingBuffers.add(decoderInputBuffer);
        }
        // Clearing the held buffer lets dequeueInputBuffer hand out the next one.
        this.inputBuffer = null;
    }

    @Override // unnamed.PositionListener
    public void reset() {
    }

    @Override // unnamed.PositionListener
    public final void setMinimumPtsUs(long j) {
        this.minimumPtsUs = j;
    }

    @Override // unnamed.PositionListener
    public final void onPosition(long j) {
        this.streamOffset = j;
    }

    public abstract IndexedListSource createEvent();

    public abstract void decodeInput(DecoderInputBuffer decoderInputBuffer);

    @Override // unnamed.PositionListener
    public final Object dequeueInputBuffer() {
        // A second dequeue before the first buffer comes back fails this check. An empty pool
        // returns null instead of blocking.
        Assertions.checkState(this.inputBuffer == null);
        if (this.availableBuffers.isEmpty()) {
            return null;
        }
        DecoderInputBuffer decoderInputBuffer = (DecoderInputBuffer) this.availableBuffers.pollFirst();
        this.inputBuffer = decoderInputBuffer;
        return decoderInputBuffer;
    }

    @Override // unnamed.PositionListener
    public void flush() {
        // minimumPtsUs keeps its value across a flush, and output items already handed out are not
        // touched here.
        this.nextSequence = 0L;
        this.streamOffset = 0L;
        while (!this.pendingBuffers.isEmpty()) {
            DecoderInputBuffer decoderInputBuffer = (DecoderInputBuffer) this.pendingBuffers.poll();
            String str = Bundles.tag;
            decoderInputBuffer.reset();
            this.availableBuffers.add(decoderInputBuffer);
        }
        DecoderInputBuffer decoderInputBuffer2 = this.inputBuffer;
        if (decoderInputBuffer2 != null) {
            decoderInputBuffer2.reset();
            this.availableBuffers.add(decoderInputBuffer2);
            this.inputBuffer = null;
        }
    }

    public abstract boolean isReady();

    @Override // unnamed.PositionListener
    public OffsetWrapperBuffer dequeueOutputBuffer() {
        // Without a free output item nothing is decoded, so pending inputs stay queued.
        if (this.availableOutputs.isEmpty()) {
            return null;
        }
        while (!this.pendingBuffers.isEmpty()) {
            DecoderInputBuffer decoderInputBuffer = (DecoderInputBuffer) this.pendingBuffers.peek();
            String str = Bundles.tag;
            // An input ahead of the stream position stays queued, and because the queue is FIFO it
            // holds back later ones too; e.g. with streamOffset 1000, a head buffer at 1500 makes
            // this call return null.
            if (decoderInputBuffer.timeUs > this.streamOffset) {
                return null;
            }
            DecoderInputBuffer decoderInputBuffer2 = (DecoderInputBuffer) this.pendingBuffers.poll();
            // A flag-4 input yields an output carrying only that flag, with no decode.
            if (decoderInputBuffer2.hasFlag(4)) {
                OffsetWrapperBuffer offsetWrapperBuffer = (OffsetWrapperBuffer) this.availableOutputs.pollFirst();
                offsetWrapperBuffer.addFlags(4);
                decoderInputBuffer2.reset();
                this.availableBuffers.add(decoderInputBuffer2);
                return offsetWrapperBuffer;
            }
            decodeInput(decoderInputBuffer2);
            if (isReady()) {
                IndexedListSource createEvent = createEvent();
                OffsetWrapperBuffer offsetWrapperBuffer2 = (OffsetWrapperBuffer) this.availableOutputs.pollFirst();
                long j = decoderInputBuffer2.timeUs;
                offsetWrapperBuffer2.timeUs = j;
                offsetWrapperBuffer2.subtitle = createEvent;
                offsetWrapperBuffer2.subsampleOffsetUs = j;
                decoderInputBuffer2.reset();
                this.availableBuffers.add(decoderInputBuffer2);
                return offsetWrapperBuffer2;
            }
            // A decoded input that did not make the subclass ready is recycled, and the loop moves
            // on to the next pending buffer.
            decoderInputBuffer2.reset();
            this.availableBuffers.add(decoderInputBuffer2);
        }
        return null;
    }
}
