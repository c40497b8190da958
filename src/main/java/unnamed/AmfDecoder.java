/*
 * Decodes AMF0-style typed values from a ByteReader into Java objects. readValue reads the value
 * for a type marker that the caller has already read, and recurses for nested objects and arrays.
 * readString and readEcmaArray share the same reader, whose position moves forward as bytes are
 * consumed. Decoded maps and lists silently drop entries whose value decodes to null. The
 * constructor only forwards its output to ForwardingAudioSink.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class AmfDecoder extends ForwardingAudioSink {
    public long position;
    public long[] longArray;
    public long[] timestamps;

    /**
     * Dispatches on the marker. 0 gives an 8-byte double, 1 a Boolean that is true only when its
     * byte equals 1, 2 a string, 3 an object, 8 a count-prefixed map, 10 a count-prefixed list and
     * 11 a date. Any other marker returns null without reading any bytes.
     */
    public static Serializable readValue(int i, ByteReader byteReader) {
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    return readString(byteReader);
                }
                if (i == 3) {
                    HashMap hashMap = new HashMap();
                    while (true) {
                        String readString = readString(byteReader);
                        // Each property is a name followed by its own marker byte, so the end
                        // marker is tested on the byte after a name.
                        int readByte = byteReader.readUnsignedByte();
                        // 9 marks the end of the object
                        if (readByte == 9) {
                            return hashMap;
                        }
                        // Nested objects and arrays recurse here; a null result, such as from an
                        // unsupported marker, leaves the key out of the map.
                        Serializable readValue = readValue(readByte, byteReader);
                        if (readValue != null) {
                            hashMap.put(readString, readValue);
                        }
                    }
                }
                if (i == 8) {
                    return readEcmaArray(byteReader);
                }
                if (i == 10) {
                    int readInt = byteReader.readInt();
                    // The declared count comes from the data, so only the preallocation is
                    // bounded; the loop still runs readInt times.
                    ArrayList arrayList = new ArrayList(initialCapacity(readInt, byteReader));
                    for (int index = 0; index < readInt; index++) {
                        Serializable readValue = readValue(byteReader.readUnsignedByte(), byteReader);
                        if (readValue != null) {
                            arrayList.add(readValue);
                        }
                    }
                    return arrayList;
                }
                if (i == 11) {
                    // The double read here is milliseconds and is truncated to a long. The two
                    // bytes after it are skipped, not decoded.
                    Date date = new Date((long) Double.longBitsToDouble(byteReader.readLong()));
                    byteReader.skipBytes(2);
                    return date;
                }
                return null;
            }
            // 0 gives false, 1 gives true, and any other byte such as 2 also gives false.
            return Boolean.valueOf(byteReader.readUnsignedByte() == 1);
        }
        return Double.valueOf(Double.longBitsToDouble(byteReader.readLong()));
    }

    /**
     * Reads a 4-byte count, then exactly that many name/marker/value triples; nothing after the
     * last pair is consumed.
     */
    public static HashMap readEcmaArray(ByteReader byteReader) {
        int readInt = byteReader.readInt();
        HashMap hashMap = new HashMap(initialCapacity(readInt, byteReader));
        for (int i = 0; i < readInt; i++) {
            String readString = readString(byteReader);
            Serializable readValue = readValue(byteReader.readUnsignedByte(), byteReader);
            if (readValue != null) {
                hashMap.put(readString, readValue);
            }
        }
        return hashMap;
    }

    // Each element takes at least one byte, so the remaining data bounds the count.
    private static int initialCapacity(int count, ByteReader byteReader) {
        int remaining = byteReader.data.length - byteReader.position;
        // For example, a count of 1000 with 40 bytes left gives 40, and a negative count gives 0.
        return Math.max(0, Math.min(count, remaining));
    }

    /**
     * The length is an unsigned 16-bit prefix, so strings hold 0 to 65535 bytes. The start is
     * captured after the prefix is read and before skipBytes moves past the text, and the bytes
     * are decoded with the platform default charset.
     */
    public static String readString(ByteReader byteReader) {
        int readUnsignedShort = byteReader.readUnsignedShort();
        int i = byteReader.position;
        byteReader.skipBytes(readUnsignedShort);
        return new String(byteReader.data, i, readUnsignedShort);
    }

    /**
     * The output is handed unchanged to the superclass.
     */
    public AmfDecoder(Object output) {
        super(output);
    }
}
