/*
 * decodeFrameImpl picks its parser by mode. In mode 0 a BitReader walks the section over the
 * buffer's backing array, reading one application loop at a time. Within each loop it reads
 * descriptors for a URL base and a URL path and joins them into an AppUrlEntry. The result is null
 * when the table id does not match or when no application yields both parts. Every other mode
 * wraps the array in a ByteReader and returns a single record from readRecord.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Decodes a buffer into MetadataEntries. Mode 0 reads a URL table section, and any other mode reads a
 * single EventRecord.
 */
public final class EntryParser extends SimpleMetadataDecoder {
    public final int mode;

    public EntryParser(int mode) {
        super();
        this.mode = mode;
    }

    /**
     * Reads the fields in a fixed order: two strings, the duration, the id, and then every
     * remaining byte from the reader's position to its limit as the payload. A null string throws
     * NullPointerException.
     */
    public static EventRecord readRecord(ByteReader decoder) {
        String scheme = decoder.readString();
        scheme.getClass();
        String value = decoder.readString();
        value.getClass();
        long duration = decoder.readLong();
        long id = decoder.readLong();
        byte[] payload = Arrays.copyOfRange(decoder.data, decoder.position, decoder.limit);
        return new EventRecord(scheme, value, duration, id, payload);
    }

    @Override
    public final MetadataEntries decodeFrameImpl(ParseInput frame, ByteBuffer buf) {
        switch (mode) {
            case 0:
                byte tableId = buf.get();
                MetadataEntries result = null;
                // Any table id other than 116 gives null rather than an empty result.
                if (tableId != 116) {
                    return null;
                } else {
                    byte[] data = buf.array();
                    int limit = buf.limit();
                    BitReader reader = new BitReader(limit, data);
                    // The reader starts at the array's first byte, so the table id byte is part of
                    // these first 12 skipped bits.
                    reader.skipBits(12);
                    int sectionLength = reader.readBits(12);
                    // The end is measured in bytes and excludes the last 4 bytes of the section.
                    // For example, with a length of 30 read ending at byte 3, the loop stops at
                    // byte 29.
                    int sectionEnd = reader.getPosition() + sectionLength - 4;
                    reader.skipBits(44);
                    int descriptorsLength = reader.readBits(12);
                    // The common descriptor block is skipped by its byte length, unlike the bit
                    // counts passed to skipBits.
                    reader.skip(descriptorsLength);
                    reader.skipBits(16);
                    ArrayList entries = new ArrayList();

                    while(true) {
                        // Each pass reads one application: 48 skipped bits, an 8-bit control code,
                        // 4 skipped bits, and then a 12-bit length that bounds its descriptors.
                        while(reader.getPosition() < sectionEnd) {
                            reader.skipBits(48);
                            int controlCode = reader.readBits(8);
                            reader.skipBits(4);
                            int loopLength = reader.readBits(12);
                            int loopEnd = reader.getPosition() + loopLength;
                            String urlPath = null;
                            String urlBase = null;

                            while(reader.getPosition() < loopEnd) {
                                int descriptorTag = reader.readBits(8);
                                int descriptorLength = reader.readBits(8);
                                int descriptorEnd = reader.getPosition() + descriptorLength;
                                // Tag 21 gives the URL path as ASCII, and tag 2 with protocol 3
                                // gives URL bases. Other tags are skipped, and a later descriptor
                                // of the same kind overwrites the earlier value.
                                if (descriptorTag != 2) {
                                    if (descriptorTag == 21) {
                                        Charset charset = StandardCharsets.US_ASCII;
                                        byte[] bytes = new byte[descriptorLength];
                                        reader.readBytes(descriptorLength, bytes);
                                        urlPath = new String(bytes, charset);
                                    }
                                } else {
                                    int protocolId = reader.readBits(16);
                                    reader.skipBits(8);
                                    if (protocolId == 3) {
                                        // When several bases are listed, only the last one is
                                        // kept, and each extension entry is skipped by its own
                                        // length byte.
                                        while(reader.getPosition() < descriptorEnd) {
                                            int baseLength = reader.readBits(8);
                                            Charset baseCharset = StandardCharsets.US_ASCII;
                                            byte[] baseBytes = new byte[baseLength];
                                            reader.readBytes(baseLength, baseBytes);
                                            urlBase = new String(baseBytes, baseCharset);
                                            int extensionCount = reader.readBits(8);

                                            for(int i = 0; i < extensionCount; ++i) {
                                                int extensionLength = reader.readBits(8);
                                                reader.skip(extensionLength);
                                            }
                                        }
                                    }
                                }

                                // Jumps to the declared descriptor end whatever was read, so an
                                // unknown or partly read descriptor cannot misalign the loop.
                                // setPosition takes bits, which is why the value is multiplied by
                                // 8.
                                reader.setPosition(descriptorEnd * 8);
                            }

                            // Jumps to the loop end in the same way, ignoring any bytes left in
                            // the loop.
                            reader.setPosition(loopEnd * 8);
                            // An entry is made only when both parts were found, joined as base
                            // followed by path. For example, base "x/" and path "y" give "x/y".
                            if (urlBase != null && urlPath != null) {
                                String fullUrl = urlBase + urlPath;
                                entries.add(new AppUrlEntry(fullUrl, controlCode));
                            }
                        }

                        // An empty list gives null instead of an empty MetadataEntries.
                        if (!entries.isEmpty()) {
                            result = new MetadataEntries(entries);
                        }

                        return result;
                    }
                }
            default:
                Object initMarker = ByteReader.SHARED;
                byte[] recordData = buf.array();
                int recordLimit = buf.limit();
                MetadataEntry[] records = new MetadataEntry[1];
                // The ByteReader covers the array up to the buffer's limit, and exactly one record
                // is returned.
                records[0] = EntryParser.readRecord(new ByteReader(recordLimit, recordData));
                return new MetadataEntries(records);
        }
    }
}
