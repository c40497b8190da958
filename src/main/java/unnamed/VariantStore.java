/*
 * Serves several unrelated roles, picked by type and constructor: a growable long list, a fixed
 * object pool, a pool of direct ByteBuffers, a length-prefixed integer reader, an access-ordered
 * map, an unsupported-brands record, and a payload reader factory. data holds whatever backs the
 * current role, and size is a count, a byte total or a bitmask depending on that role. Each method
 * casts data to the class its role expects, so it works only on a store built by the matching
 * constructor.
 */
package unnamed;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public final class VariantStore implements PayloadReaderFactory {
    /**
     * Element count for the long list and object pool, bytes held for the buffer pool, bytes
     * consumed for readVarint, flag bits for the reader factory, and the major brand for type 8.
     */
    public int size;
    public Object data;
    public final int type;

    /**
     * Type 4 builds a fixed-capacity object pool and rejects a capacity of 0 or less; any other
     * type gets an empty long list with that capacity.
     */
    public VariantStore(int capacity, int type) {
        this.type = type;
        switch (type) {
            case 4 -> {
                if (capacity <= 0) {
                    Checks.fail("The max pool size must be > 0");
                    throw null;
                }
                this.data = new Object[capacity];
            }
            default -> this.data = new long[capacity];
        }
    }

    public VariantStore(boolean first, boolean second, boolean third) {
        this.type = 3;
        // size is 1 if any argument is true, else 0.
        this.size = !first && !second && !third ? 0 : 1;
    }

    public VariantStore(IOException exception, int code) {
        this.type = 1;
        this.data = exception;
        this.size = code;
    }

    public VariantStore(int error, List messageId) {
        this.type = 0;
        this.size = error;
        this.data = messageId;
    }

    public VariantStore(int major, int[] compatible) {
        this.type = 8;
        this.size = major;
        // The compatible array is copied, so later changes by the caller do not show through; null
        // and empty both give BrandSet.EMPTY.
        this.data = compatible != null ? compatible.length == 0 ? BrandSet.EMPTY : new BrandSet(Arrays.copyOf(compatible, compatible.length)) : BrandSet.EMPTY;
    }

    /**
     * For example, with size 6, hasFlag(2) and hasFlag(4) are true and hasFlag(1) is false.
     */
    public boolean hasFlag(int flag) {
        return (this.size & flag) != 0;
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 8 -> {
                BrandSet brands = (BrandSet) this.data;
                ArrayList arrayList = new ArrayList(brands.count);
                int count = brands.count;
                for (int index = 0; index < count; index++) {
                    AppHelper.checkElementIndex(index, count);
                    arrayList.add(Bundles.toStringValue(brands.brands[index]));
                }
                return "UnsupportedBrands{major=" + Bundles.toStringValue(this.size) + ", compatible=" + arrayList + "}";
            }
            default -> {
                return super.toString();
            }
        }
    }

    /**
     * Scans the descriptor bytes in esInfo.thread. Unless flag 32 is set, each descriptor tagged
     * 134 replaces the preset list from data with the formats it lists, so the last such
     * descriptor wins; with none, the preset list is returned.
     */
    public List parseCaptionServices(SharedResource esInfo) {
        List list = (List) this.data;
        if (hasFlag(32)) {
            return list;
        }
        ByteReader reader = new ByteReader((byte[]) esInfo.thread);
        while (reader.bytesLeft() > 0) {
            int descriptorTag = reader.readUnsignedByte();
            int descriptorLength = reader.readUnsignedByte();
            // The next descriptor's start is fixed before parsing, so setPosition below skips any
            // unread bytes of this descriptor, whatever its tag.
            int nextPosition = reader.position + descriptorLength;
            if (descriptorTag == 134) {
                ArrayList arrayList = new ArrayList();
                // The low five bits give the number of entries; each entry takes 6 bytes: a 3-byte
                // string, two flag bytes and one skipped byte.
                int serviceCount = reader.readUnsignedByte() & 31;
                for (int service = 0; service < serviceCount; service++) {
                    String readString = reader.readString(3, StandardCharsets.UTF_8);
                    int serviceFlags = reader.readUnsignedByte();
                    // A set top bit selects the 708 MIME type, with the low six bits as the
                    // channel, so 0x85 gives channel 5; otherwise the entry is 608 on channel 1.
                    boolean isCea708 = (serviceFlags & 128) != 0;
                    int channel;
                    String mime;
                    if (isCea708) {
                        channel = serviceFlags & 63;
                        mime = "application/cea-708";
                    } else {
                        mime = "application/cea-608";
                        channel = 1;
                    }
                    byte flags = (byte) reader.readUnsignedByte();
                    reader.skipBytes(1);
                    List initData;
                    if (isCea708) {
                        // For 708 entries, bit 64 of the second flag byte becomes one byte of init
                        // data, 1 or 0; 608 entries carry none.
                        initData = Collections.singletonList((flags & 64) != 0 ? new byte[]{1} : new byte[]{0});
                    } else {
                        initData = null;
                    }
                    TrackFormat trackFormat = new TrackFormat();
                    trackFormat.description = MimeTypes.normalizeMimeType(mime);
                    trackFormat.codecs = readString;
                    trackFormat.pcmEncoding = channel;
                    trackFormat.initDataList = initData;
                    arrayList.add(new Format(trackFormat));
                }
                list = arrayList;
            }
            reader.setPosition(nextPosition);
        }
        return list;
    }

    @Override
    public MediaListener createPayloadReader(int streamType, SharedResource esInfo) {
        String label = (String) esInfo.lock;
        switch (streamType) {
            case 2, 128 -> {
                return new PayloadReaderWrapper(new Id3StreamReader(new SectionSource(1, parseCaptionServices(esInfo)), "video/mp2t"));
            }
            case 3, 4 -> {
                return new PayloadReaderWrapper(new AdtsStreamReader(esInfo.getCapacity(), label, "video/mp2t"));
            }
            case 15 -> {
                if (hasFlag(2)) {
                    return null;
                }
                return new PayloadReaderWrapper(new TextStreamReader(false, label, esInfo.getCapacity(), "video/mp2t"));
            }
            case 16 -> {
                return new PayloadReaderWrapper(new SectionReaderWrapper(new SectionSource(1, parseCaptionServices(esInfo))));
            }
            case 17 -> {
                if (hasFlag(2)) {
                    return null;
                }
                return new PayloadReaderWrapper(new DataStreamReader(label, esInfo.getCapacity()));
            }
            case 21 -> {
                return new PayloadReaderWrapper(new CaptionTrackReader());
            }
            case 27 -> {
                if (hasFlag(4)) {
                    return null;
                }
                // Flags 1 and 8 are passed through to this reader.
                return new PayloadReaderWrapper(new Ac3SectionReader(new SectionSource(0, parseCaptionServices(esInfo)), hasFlag(1), hasFlag(8)));
            }
            case 36 -> {
                return new PayloadReaderWrapper(new TsSampleReader(new SectionSource(0, parseCaptionServices(esInfo))));
            }
            case 45 -> {
                return new PayloadReaderWrapper(new EmptyStreamReader());
            }
            case 89 -> {
                return new PayloadReaderWrapper(new CaptionTrackReader((List) esInfo.items));
            }
            case 129, 135 -> {
                return new PayloadReaderWrapper(new VideoStreamReader(esInfo.getCapacity(), 0, label, "video/mp2t"));
            }
            case 130 -> {
                if (!hasFlag(64)) {
                    return null;
                }
                return new PayloadReaderWrapper(new AudioStreamReader(label, esInfo.getCapacity(), 4096));
            }
            case 134 -> {
                if (hasFlag(16)) {
                    return null;
                }
                // Returned without the PayloadReaderWrapper used for most types, as is the reader
                // for 257.
                return new MetadataStreamReader(new MediaSupport("application/x-scte35", 12));
            }
            case 136, 138 -> {
                return new PayloadReaderWrapper(new AudioStreamReader(label, esInfo.getCapacity(), 4096));
            }
            case 139 -> {
                return new PayloadReaderWrapper(new AudioStreamReader(label, esInfo.getCapacity(), 5408));
            }
            case 172 -> {
                return new PayloadReaderWrapper(new VideoStreamReader(esInfo.getCapacity(), 1, label, "video/mp2t"));
            }
            case 257 -> {
                return new MetadataStreamReader(new MediaSupport("application/vnd.dvb.ait", 12));
            }
            default -> {
                return null;
            }
        }
    }

    /**
     * The index must lie in [0, size). Outside that range Assertions.failIndex throws an
     * IndexOutOfBoundsException.
     */
    public long getLong(int index) {
        if (index < 0 || index >= this.size) {
            Assertions.failIndex("Invalid index ", index, ", size is ", this.size);
            return 0L;
        }
        return ((long[]) this.data)[index];
    }

    /**
     * Rounds the request up to a power of two from 4096, so 5000 becomes 8192. It reuses the most
     * recently recycled buffer of exactly that capacity, resets its position and limit, and
     * subtracts its capacity from size; otherwise it allocates a direct buffer that is not counted
     * until it is recycled.
     */
    public ByteBuffer getPooledBuffer(int minLength) {
        int bucketSize = 4096;
        while (bucketSize < minLength) {
            bucketSize <<= 1;
        }
        HashMap hashMap = (HashMap) this.data;
        ByteBufferDeque byteBufferDeque = (ByteBufferDeque) hashMap.get(bucketSize);
        ByteBuffer byteBuffer = null;
        if (byteBufferDeque != null) {
            if (!byteBufferDeque.isEmpty()) {
                byteBuffer = (ByteBuffer) byteBufferDeque.removeLast();
            }
            if (byteBuffer != null) {
                this.size -= bucketSize;
                ((Buffer) byteBuffer).clear();
                return byteBuffer;
            }
        }
        return ByteBuffer.allocateDirect(bucketSize);
    }

    /**
     * Type 6 gets an 8-byte scratch reader for readVarint. Type 7 gets an access-ordered
     * LinkedHashMap with initial capacity 256, kept in size, so iteration runs from least to most
     * recently used. Other types get the map of buffer deques shared by getPooledBuffer and
     * recycleBuffer.
     */
    public VariantStore(int type, byte marker) {
        this.type = type;
        switch (type) {
            case 6 -> this.data = new ByteReader(8);
            case 7 -> {
                this.size = Math.max(1, 256);
                this.data = new LinkedHashMap(this.size, 0.75f, true);
            }
            default -> this.data = new HashMap();
        }
    }

    public long readVarint(ExtractorInput extractorInput) {
        ByteReader byteReader = (ByteReader) this.data;
        extractorInput.readFully(byteReader.data, 0, 1, false);
        int firstByteValue = byteReader.data[0] & 0xFF;
        // A zero first byte has no marker bit, so Long.MIN_VALUE is returned and size is left
        // unchanged.
        if (firstByteValue == 0) {
            return Long.MIN_VALUE;
        }
        // The position of the first set bit gives the number of extra bytes.
        int mask = 128;
        int extraBytes = 0;
        while ((firstByteValue & mask) == 0) {
            mask >>= 1;
            extraBytes++;
        }
        // The marker bit is cleared and the remaining bits become the high part. For example, a
        // first byte of 0x41 stops at mask 64 with one extra byte, giving 0x41 & ~64 = 1; a next
        // byte of 0x02 then gives (1 << 8) + 2 = 258, and size grows by 2.
        long value = firstByteValue & (~mask);
        extractorInput.readFully(byteReader.data, 1, extraBytes, false);
        // data[1] through data[extraBytes] are folded in big-endian; a first byte of 0x01 needs 7
        // extra bytes, which fill indices 1 to 7 of the 8-byte buffer.
        int i = 0;
        while (i < extraBytes) {
            i++;
            value = (byteReader.data[i] & 0xFF) + (value << 8);
        }
        this.size = extraBytes + 1 + this.size;
        return value;
    }

    /**
     * Pools the buffer under its capacity; a buffer that would push the pooled total past 25165824
     * bytes (24 MiB) is not kept.
     */
    public void recycleBuffer(ByteBuffer buffer) {
        int capacity = buffer.capacity();
        if (this.size + capacity <= 25165824) {
            HashMap hashMap = (HashMap) this.data;
            ByteBufferDeque byteBufferDeque = (ByteBufferDeque) hashMap.get(capacity);
            if (byteBufferDeque == null) {
                byteBufferDeque = new ByteBufferDeque();
                hashMap.put(capacity, byteBufferDeque);
            }
            byteBufferDeque.addLast(buffer);
            this.size += capacity;
        }
    }

    public void pushAll(long[] values) {
        // Growth takes the larger of double the capacity and the needed size; with capacity 4 and
        // size 3, adding 3 values gives capacity 8.
        int newSize = values.length + this.size;
        long[] buffer = (long[]) this.data;
        if (newSize > buffer.length) {
            buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, newSize));
            this.data = buffer;
        }
        System.arraycopy(values, 0, buffer, this.size, values.length);
        this.size = newSize;
    }

    public void pushLong(long value) {
        int count = this.size;
        long[] buffer = (long[]) this.data;
        if (count == buffer.length) {
            buffer = Arrays.copyOf(buffer, count * 2);
            this.data = buffer;
        }
        buffer[this.size] = value;
        this.size++;
    }

    /**
     * Takes the last pushed object, clears its slot so the pool drops the reference, and returns
     * null when the pool is empty.
     */
    public Object pop() {
        Object[] pool = (Object[]) this.data;
        int count = this.size;
        if (count <= 0) {
            return null;
        }
        int index = count - 1;
        Object obj = pool[index];
        pool[index] = null;
        this.size--;
        return obj;
    }

    /**
     * An identity search of the live slots rejects an object that is already pooled; when the pool
     * is full, the object is not stored.
     */
    public void push(Object obj) {
        Object[] pool = (Object[]) this.data;
        int length = size;

        boolean found = false;
        for (int i = 0; i < length; i++) {
            if (pool[i] == obj) {
                found = true;
                break;
            }
        }
        if (found) {
            BundleConverter.fail("Already in the pool!");
            return;
        }
        int count = this.size;
        if (count < pool.length) {
            pool[count] = obj;
            this.size = count + 1;
        }
    }
}
