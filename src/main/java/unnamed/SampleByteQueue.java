/*
 * Holds sample bytes in a chain of 65536-byte allocation nodes and reads samples back out,
 * including encryption headers and supplemental data. Each SeekableOffsets node covers absolute
 * offsets from start up to pendingMarker, keeps its DataBuffer in payload once allocated, and
 * links to the next node through seekIndex. reserve gives the write node a pool buffer and links a
 * fresh node after it. discardTo returns fully read nodes to the pool. The static copy helpers
 * read at an absolute position starting from any node. Pool and session bookkeeping happen under
 * the allocator's lock.
 */
package unnamed;

import android.media.MediaCodec;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;

public final class SampleByteQueue {
    public final MediaSupport allocator;
    public final int allocationSize;
    public final ByteReader scratch;
    public SeekableOffsets readHead;
    public SeekableOffsets recycleHead;
    public SeekableOffsets writeHead;
    public long writeOffset;


    public SampleByteQueue(MediaSupport allocator) {
        this.allocator = allocator;
        synchronized(allocator) {
            BufferPool pool = ((BufferAllocator)allocator.tertiary).bufferPool;
        }

        // All three heads start on one node covering offsets 0 to 65536 with no buffer yet;
        // reserve attaches the buffer on first use.
        this.allocationSize = 65536;
        this.scratch = new ByteReader(32);
        SeekableOffsets node = new SeekableOffsets(65536, 0L);
        this.readHead = node;
        this.recycleHead = node;
        this.writeHead = node;
    }

    public static SeekableOffsets copyToBuffer(SeekableOffsets node, long position, ByteBuffer target, int length) {
        // Skips nodes that end at or before position, so a caller may pass any earlier node in the
        // chain.
        for(; position >= node.pendingMarker; node = (SeekableOffsets)node.seekIndex) {
        }

        while (length > 0) {
            // Copies no further than the node's end and then moves on. For example, from node
            // 0..65536 at position 65530 with length 10, it copies 6 bytes, advances, and copies 4
            // from the next node.
            int toCopy = Math.min(length, (int)(node.pendingMarker - position));
            DataBuffer buffer = (DataBuffer)node.payload;
            target.put(buffer.data, (int)(position - node.start) + buffer.offset, toCopy);
            length -= toCopy;
            position += (long)toCopy;
            // The returned node holds the next unread offset; it is the following node when the
            // copy ends exactly on a boundary.
            if (position == node.pendingMarker) {
                node = (SeekableOffsets)node.seekIndex;
            }
        }

        return node;
    }

    public static SeekableOffsets copyToArray(SeekableOffsets node, long position, byte[] target, int length) {
        for(; position >= node.pendingMarker; node = (SeekableOffsets)node.seekIndex) {
        }

        int remaining = length;
        while (remaining > 0) {
            int toCopy = Math.min(remaining, (int)(node.pendingMarker - position));
            DataBuffer buffer = (DataBuffer)node.payload;
            // length - remaining is the write index in target, so the bytes land contiguously from
            // index 0.
            System.arraycopy(buffer.data, (int)(position - node.start) + buffer.offset, target, length - remaining, toCopy);
            remaining -= toCopy;
            position += (long)toCopy;
            if (position == node.pendingMarker) {
                node = (SeekableOffsets)node.seekIndex;
            }
        }

        return node;
    }

    public static SeekableOffsets readEncryptionInfo(SeekableOffsets node, DecoderInputBuffer2 buffer, Slot info, ByteReader scratch) {
        // Encrypted sample: read the signal byte, IV and optional subsample layout
        if (buffer.hasFlag(1073741824)) {
            // info.timestamp serves as the sample's absolute byte offset and info.index as its
            // byte count; both are adjusted at the end to skip the header.
            long start = info.timestamp;
            int subsampleCount = 1;
            scratch.reset(1);
            SeekableOffsets afterSignal = copyToArray(node, start, scratch.data, 1);
            long position = start + 1L;
            byte[] signal = scratch.data;
            int index = 0;
            byte signalByte = signal[0];
            boolean hasSubsamples;
            // In the signal byte, the high bit says a subsample layout follows and the low 7 bits
            // give the IV size.
            if ((signalByte & 128) != 0) {
                hasSubsamples = true;
            } else {
                hasSubsamples = false;
            }

            int ivSize = signalByte & 127;
            SampleCryptoInfo cryptoInfo = buffer.formatHolder;
            byte[] iv = cryptoInfo.iv;
            // The IV array is either created with 16 bytes or reused after zeroing, so an 8-byte
            // IV ends in zeros.
            if (iv == null) {
                cryptoInfo.iv = new byte[16];
            } else {
                Arrays.fill(iv, (byte)0);
            }

            node = copyToArray(afterSignal, position, cryptoInfo.iv, ivSize);
            long end = position + ivSize;
            if (hasSubsamples) {
                scratch.reset(2);
                node = copyToArray(node, end, scratch.data, 2);
                end += 2L;
                // The count is read as an unsigned 16-bit value, from 0 to 65535; without
                // subsamples it stays 1.
                subsampleCount = scratch.readUnsignedShort();
            }

            int[] clearSizes = cryptoInfo.clearDataSizes;
            // Existing arrays are reused only when they are long enough; otherwise they are
            // replaced.
            if (clearSizes == null || clearSizes.length < subsampleCount) {
                clearSizes = new int[subsampleCount];
            }

            int[] encryptedSizes = cryptoInfo.encryptedDataSizes;
            if (encryptedSizes == null || encryptedSizes.length < subsampleCount) {
                encryptedSizes = new int[subsampleCount];
            }

            if (hasSubsamples) {
                // Each subsample entry is 6 bytes, a 2-byte clear size and a 4-byte encrypted
                // size; for example, 3 subsamples read 18 bytes.
                int layoutSize = subsampleCount * 6;
                scratch.reset(layoutSize);
                node = copyToArray(node, end, scratch.data, layoutSize);
                end += (long)layoutSize;
                scratch.setPosition(0);

                for(; index < subsampleCount; ++index) {
                    clearSizes[index] = scratch.readUnsignedShort();
                    encryptedSizes[index] = scratch.readInt();
                }
            } else {
                clearSizes[0] = 0;
                // A single fully encrypted subsample covers the sample minus the header read. For
                // example, size 1000 with an 8-byte IV gives 1000 - 9 = 991.
                encryptedSizes[0] = info.index - (int)(end - info.timestamp);
            }

            EncryptionData encryption = (EncryptionData)info.payload;
            String platformLabel = PlatformInfo.label;
            byte[] key = encryption.data;
            byte[] ivBytes = cryptoInfo.iv;
            int mode = encryption.type;
            int encryptBlocks = encryption.offset;
            int skipBlocks = encryption.length;
            cryptoInfo.subSampleCount = subsampleCount;
            cryptoInfo.clearDataSizes = clearSizes;
            cryptoInfo.encryptedDataSizes = encryptedSizes;
            cryptoInfo.key = key;
            cryptoInfo.iv = ivBytes;
            cryptoInfo.mode = mode;
            cryptoInfo.encryptBlocks = encryptBlocks;
            cryptoInfo.skipBlocks = skipBlocks;
            // The same values are mirrored into the platform MediaCodec.CryptoInfo, and the
            // encrypt/skip block pattern is applied through the holder's CryptoInfo.
            MediaCodec.CryptoInfo platform = cryptoInfo.platformInfo;
            platform.numSubSamples = subsampleCount;
            platform.numBytesOfClearData = clearSizes;
            platform.numBytesOfEncryptedData = encryptedSizes;
            platform.key = key;
            platform.iv = ivBytes;
            platform.mode = mode;
            ActivityHost holder = cryptoInfo.patternHolder;
            MediaCodec.CryptoInfo.Pattern pattern = (MediaCodec.CryptoInfo.Pattern)holder.second;
            pattern.set(encryptBlocks, skipBlocks);
            ((MediaCodec.CryptoInfo)holder.first).setPattern(pattern);
            long offset = info.timestamp;
            // Moves the header bytes out of the sample so that later reads start at the payload.
            int headerSize = (int)(end - offset);
            info.timestamp = offset + headerSize;
            info.index -= headerSize;
        }

        // Sample with supplemental data: a length-prefixed sample followed by the supplemental bytes
        if (buffer.hasFlag(268435456)) {
            scratch.reset(4);
            SeekableOffsets afterLength = copyToArray(node, info.timestamp, scratch.data, 4);
            // The first 4 bytes give the main sample's length, and what follows it is
            // supplemental. For example, 1000 bytes with a length of 900 leave 1000 - 4 - 900 =
            // 96.
            int sampleSize = scratch.readInt();
            info.timestamp += 4L;
            info.index -= 4;
            buffer.ensureSpaceFor(sampleSize);
            SeekableOffsets afterSample = copyToBuffer(afterLength, info.timestamp, buffer.data, sampleSize);
            info.timestamp += (long)sampleSize;
            int remaining = info.index - sampleSize;
            info.index = remaining;
            ByteBuffer supplemental = buffer.supplementalData;
            // The existing supplemental buffer is reused when it can hold the remainder; otherwise
            // a buffer of exactly that size is allocated.
            if (supplemental != null && supplemental.capacity() >= remaining) {
                buffer.supplementalData.clear();
            } else {
                buffer.supplementalData = ByteBuffer.allocate(remaining);
            }

            return copyToBuffer(afterSample, info.timestamp, buffer.supplementalData, info.index);
        }

        // Plain samples copy all remaining bytes into buffer.data after ensureSpaceFor makes room.
        buffer.ensureSpaceFor(info.index);
        return copyToBuffer(node, info.timestamp, buffer.data, info.index);
    }

    public final void discardTo(long position) {
        // A position of -1 releases nothing.
        if (position != -1L) {
            SeekableOffsets head;
            while (true) {
                head = this.readHead;
                // Only nodes ending at or before position are freed; the node containing position
                // stays.
                if (position < head.pendingMarker) {
                    break;
                }

                MediaSupport allocator = this.allocator;
                DataBuffer released = (DataBuffer)head.payload;
                synchronized(allocator) {
                    BufferPool pool = ((BufferAllocator)allocator.tertiary).bufferPool;
                    synchronized(pool) {
                        ((DataBuffer[])pool.pool)[pool.availableCount++] = released;
                        pool.allocatedCount--;
                        pool.notifyAll();
                    }
                    allocator.removeSession(released);
                }

                SeekableOffsets first = this.readHead;
                // Clearing payload and the next link before advancing drops the released node from
                // the chain.
                first.payload = null;
                SeekableOffsets next = (SeekableOffsets)first.seekIndex;
                first.seekIndex = null;
                this.readHead = next;
            }

            // recycleHead moves up to readHead when it lies before it, so it does not stay on a
            // freed node.
            if (this.recycleHead.start < head.start) {
                this.recycleHead = head;
            }

        }
    }

    public final int reserve(int length) {
        SeekableOffsets tail = this.writeHead;
        // A buffer is attached only when the write node has none, so repeated calls on the same
        // node allocate once.
        if (tail.payload == null) {
            MediaSupport allocator = this.allocator;
            DataBuffer allocated;
            synchronized(allocator) {
                allocated = ((BufferAllocator)allocator.tertiary).bufferPool.obtain();
                ((HashMap)allocator.primary).put(allocated, (PlaybackSessionId)allocator.secondary);
                AllocationRecord record = (AllocationRecord)((BufferAllocator)allocator.tertiary).allocations.get((PlaybackSessionId)allocator.secondary);
                if (record != null) {
                    synchronized(record) {
                        ++record.refCount;
                    }
                }
            }

            long end = this.writeHead.pendingMarker;
            int size = this.allocationSize;
            // The next node starts where this one ends, which keeps offsets contiguous along the
            // chain.
            SeekableOffsets next = new SeekableOffsets(size, end);
            tail.payload = allocated;
            tail.seekIndex = next;
        }

        // The result is capped at the space left in the write node; for example, end 65536,
        // writeOffset 65000 and length 4096 return 536.
        return Math.min(length, (int)(this.writeHead.pendingMarker - this.writeOffset));
    }
}
