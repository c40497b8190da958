package unnamed;

import java.util.ArrayList;

/**
 * Holds SEI messages of frames that come in decoding order until up to maxSize later frames have
 * been seen, then hands them to their reader in presentation order. A size of 0 passes each
 * message on at once.
 */
public final class SeiQueue {
    public final SectionSource owner;
    private final ArrayList<Long> times;
    private final ArrayList<ByteReader> messages;
    private int maxSize;

    public SeiQueue(SectionSource owner) {
        this.owner = owner;
        this.times = new ArrayList<>();
        this.messages = new ArrayList<>();
    }

    /** Passes waiting messages on, oldest first, until at most size are left; 0 passes all on. */
    public void reset(int size) {
        while (this.times.size() > size) {
            emitFirst();
        }
    }

    /** Sets the stream's reordering depth, from its parameter sets: how many messages may wait. */
    public void setType(int maxSize) {
        this.maxSize = maxSize;
        reset(maxSize);
    }

    /** Drops the waiting messages, as after a seek. */
    public void clear() {
        this.times.clear();
        this.messages.clear();
    }

    /** Queues a copy of the message's remaining bytes, at the frame's presentation time. */
    public void consume(long timeUs, ByteReader message) {
        if (this.maxSize == 0 || timeUs == -9223372036854775807L) {
            this.owner.consume(timeUs, message);
            return;
        }
        byte[] copy = new byte[message.bytesLeft()];
        message.readBytes(0, copy.length, copy);
        int index = this.times.size();
        // Messages of the same time keep the order they came in.
        while (index > 0 && this.times.get(index - 1) > timeUs) {
            index--;
        }
        this.times.add(index, timeUs);
        this.messages.add(index, new ByteReader(copy));
        while (this.times.size() > this.maxSize) {
            emitFirst();
        }
    }

    private void emitFirst() {
        long timeUs = this.times.remove(0);
        this.owner.consume(timeUs, this.messages.remove(0));
    }
}
