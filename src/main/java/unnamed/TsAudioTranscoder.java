/*
 * Rewrites an MPEG transport stream packet by packet so that its first AC-3 or E-AC-3 audio stream
 * leaves as AAC. processPacket reads the PAT to learn the PMT PID, rewrites the PMT to declare
 * that stream as AAC and caches the result, and gathers the audio PID's PES packets. flushAudioPes
 * cuts the buffered elementary stream into frames with getAudioFrameLength, decodes each through
 * the converter's native handle and feeds the PCM to a MediaCodec AAC encoder, whose calls receive
 * aacSink. Other packets go to output unchanged, and everything passes through untouched when the
 * converter is not ready or the first PMT cannot be rewritten.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

import io.dalvitor.Ac3Fallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class TsAudioTranscoder {

    /**
     * Bit rates in kbit/s, indexed by half the AC-3 frame size code; code 28 selects index 14,
     * which is 448 kbit/s.
     */
    public static final int[] AC3_BITRATE_TABLE = new int[]{
        32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, 448, 512, 576, 640
    };

    /**
     * Receives every forwarded packet; each apply call passes the array, an offset and the length
     * 188.
     */
    public final MultiTargetHandler output;
    public final MultiTargetHandler aacSink;
    public final AdtsAudioEncoder audioConverter;
    public final byte[] packetBuffer;
    /**
     * Reassembles one audio PES at a time; a PES that would pass 65536 bytes is abandoned in
     * processPacket.
     */
    public final byte[] pesBuffer = new byte[65536];
    /**
     * Elementary-stream bytes from PES payloads not yet cut into frames; after each flush the
     * front holds only the unconsumed tail.
     */
    public final byte[] audioBuffer = new byte[65536];
    /**
     * Shared by rewritten PMT packets and PCR-only packets, so its contents are overwritten by the
     * next such packet.
     */
    public final byte[] outputPacket = new byte[188];
    /**
     * Indexed by the 13-bit PID, 0 to 8191; marks extra Dolby streams removed from the PMT, whose
     * packets are then dropped.
     */
    public final boolean[] ignoredPids;
    /**
     * Once true, every later packet is forwarded unchanged; nothing in this class sets it back to
     * false.
     */
    public boolean passThrough;
    /**
     * Both stay -1 until found: pmtPid until the PAT names a program, audioPid while the PMT has
     * no Dolby stream.
     */
    public int pmtPid;
    public int audioPid;
    /**
     * Raw bytes of the last PMT section received, compared byte for byte to reuse lastSectionData
     * without reparsing; both are cleared when the PMT PID changes.
     */
    public byte[] lastSectionHeader;
    public byte[] lastSectionData;
    public int lastPayloadOffset;
    public int continuityCounter;

    /**
     * True from a payload-unit-start packet on the audio PID until that PES is flushed or
     * abandoned.
     */
    public boolean collectingPes;
    public int pesLength;
    /**
     * Total PES size, its length field plus 6; 0 means not yet read, -1 means the field was zero
     * so the PES ends only at the next unit start.
     */
    public int expectedPesLength;
    /**
     * Index in audioBuffer where the payload of the PES carrying pendingPts begins, so that PTS
     * goes to the first frame starting there or later.
     */
    public int pesStartIndex;
    /**
     * 33-bit PTS in 90 kHz units still waiting for its frame, or -1.
     */
    public long pendingPts;

    public int bufferedAudioLength;
    public final byte[] scratch;
    /**
     * Expected PTS of the next frame, extrapolated from the last decoded one; -1 when unknown.
     */
    public long lastPts;

    public TsAudioTranscoder(MultiTargetHandler output, AdtsAudioEncoder audioConverter) {
        this.output = output;
        this.audioConverter = audioConverter;
        this.passThrough = !audioConverter.isReady();
        this.packetBuffer = new byte[188];
        this.audioPid = -1;
        this.pmtPid = -1;
        this.ignoredPids = new boolean[8192];
        this.pendingPts = -1;
        this.lastPts = -1;
        this.scratch = new byte[14];
        // The converter's feedInput and drainOutput calls receive this handler for the encoder
        // output.
        this.aacSink = new MultiTargetHandler(26, this);
    }

    // -------------------------------------------------------------------------
    // packet dispatch
    // -------------------------------------------------------------------------

    public final void writePassThrough(int offset, byte[] packet) {
        // A PMT that cannot be rewritten before any rewrite exists switches the whole stream to
        // pass-through for good, this packet included.
        if (this.lastSectionData == null) {
            this.passThrough = true;
            this.output.apply(packet, offset, 188);
        }
        // once a rewritten section exists, the packet is dropped
    }

    public final void processPacket(int offset, byte[] packet) throws IOException {
        // The converter is asked again on every packet; once it reports not ready, the switch to
        // pass-through is one-way.
        if (!this.passThrough && !this.audioConverter.isReady()) {
            this.passThrough = true;
        }
        if (this.passThrough) {
            this.output.apply(packet, offset, 188);
            return;
        }

        // 13-bit PID from the low 5 bits of byte 1 and all of byte 2; bytes 0x41 0x00 give 0x100.
        int pid = ((packet[offset + 1] & 0x1F) << 8) | (packet[offset + 2] & 0xFF);
        // PID 0 carries the PAT; it is only read to learn the PMT PID and is always forwarded as
        // it came.
        if (pid == 0) {
            // 0x40 is payload_unit_start_indicator; only then does the payload open with a pointer
            // field.
            if ((packet[offset + 1] & 0x40) != 0) {
                int pointer = findPayloadOffset(offset, packet);
                if (pointer >= 0) {
                    int pointerField = packet[pointer] & 0xFF;
                    int sectionOffset = pointer + 1 + pointerField;
                    // Requires table_id 0 and the 8-byte section header inside this packet.
                    if (sectionOffset + 8 <= offset + 188
                            && packet[sectionOffset] == 0) {
                        // section_length plus the 3 bytes before it; sectionEnd then stops before
                        // the 4-byte CRC or at the packet end, whichever is first.
                        int sectionLength = (((packet[sectionOffset + 1] & 0xF) << 8) | (packet[sectionOffset + 2] & 0xFF)) + 3;
                        int sectionEnd = Math.min(sectionOffset + sectionLength - 4, offset + 188);
                        // Each 4-byte entry holds a program number and a PID; the first non-zero
                        // program is taken, since program 0 points at the network PID instead.
                        for (int position = sectionOffset + 8; position + 4 <= sectionEnd; position += 4) {
                            int programNumber = ((packet[position] & 0xFF) << 8) | (packet[position + 1] & 0xFF);
                            int pmt = ((packet[position + 2] & 0x1F) << 8) | (packet[position + 3] & 0xFF);
                            if (programNumber != 0) {
                                // A new PMT PID invalidates the cached rewritten section.
                                if (pmt != this.pmtPid) {
                                    this.pmtPid = pmt;
                                    this.lastSectionHeader = null;
                                    this.lastSectionData = null;
                                }
                                break;
                            }
                        }
                    }
                }
            }
            this.output.apply(packet, offset, 188);
            return;
        }

        boolean[] ignoredPids = this.ignoredPids;
        byte[] outputPacket = this.outputPacket;
        // The PMT is rewritten so the chosen Dolby stream is announced as AAC.
        if (pid == this.pmtPid) {
            int pointer = findPayloadOffset(offset, packet);
            // Only a PMT that starts in this packet with a zero pointer field and table_id 2, with
            // its 12-byte header and one more byte present, is handled; anything else goes to
            // writePassThrough.
            if (!((packet[offset + 1] & 0x40) != 0
                    && pointer >= 0
                    && packet[pointer] == 0
                    && pointer + 13 <= offset + 188
                    && packet[pointer + 1] == 2)) {
                writePassThrough(offset, packet);
                return;
            }
            int sectionLength = (((packet[pointer + 2] & 0xF) << 8) | (packet[pointer + 3] & 0xFF)) + 3;
            int payloadStart = pointer + 1;
            int sectionEnd = payloadStart + sectionLength;
            // The whole section must fit in this packet; 16 bytes is the 12-byte header plus the
            // 4-byte CRC with no entries.
            if (sectionEnd > offset + 188 || sectionLength < 16) {
                writePassThrough(offset, packet);
                return;
            }

            byte[] section = null;
            byte[] cachedHeader = this.lastSectionHeader;
            // A repeated, unchanged PMT reuses the rewritten bytes without parsing.
            boolean cached = cachedHeader != null && cachedHeader.length == sectionLength;
            for (int index = 0; cached && index < sectionLength; index++) {
                if (cachedHeader[index] != packet[payloadStart + index]) {
                    cached = false;
                }
            }

            if (cached) {
                section = this.lastSectionData;
            } else {
                int dataStart = pointer + 13;
                int dataEnd = sectionEnd - 4;
                // The program descriptors are copied unchanged together with the 12-byte header,
                // which runs from table_id to program_info_length.
                int programInfoLength = ((packet[pointer + 11] & 0xF) << 8) | (packet[pointer + 12] & 0xFF);
                int streamInfoStart = dataStart + programInfoLength;
                if (streamInfoStart <= dataEnd) {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream(sectionLength);
                    buffer.write(packet, payloadStart, programInfoLength + 12);
                    // Cleared on each rebuild so a stream dropped by an older PMT is forwarded
                    // again if it is no longer an extra Dolby stream.
                    Arrays.fill(ignoredPids, false);
                    int audioPid = -1;
                    boolean complete = true;
                    // Each entry is stream type, PID and ES info length in 5 bytes, then
                    // descriptors; an entry running past the CRC marks the section incomplete, and
                    // it is then passed through.
                    while (streamInfoStart + 5 <= dataEnd) {
                        int streamType = packet[streamInfoStart] & 0xFF;
                        int esPid = ((packet[streamInfoStart + 1] & 0x1F) << 8) | (packet[streamInfoStart + 2] & 0xFF);
                        int esInfoLength = ((packet[streamInfoStart + 3] & 0xF) << 8) | (packet[streamInfoStart + 4] & 0xFF);
                        int esInfoEnd = streamInfoStart + 5 + esInfoLength;
                        if (esInfoEnd > dataEnd) {
                            complete = false;
                            break;
                        }
                        // 0x81 and 0x87 are the AC-3 and E-AC-3 stream types; type 6 is private
                        // data that needs its descriptors to decide.
                        boolean isDolby = streamType == 0x81 || streamType == 0x87;
                        if (!isDolby && streamType == 6 && streamInfoStart + 5 >= 0 && esInfoLength > 0) {
                            // Private stream: look for an AC-3 / E-AC-3 descriptor or registration.
                            int descLimit = Math.min(esInfoEnd, packet.length);
                            int descPosition = streamInfoStart + 5;
                            while (descPosition + 2 <= descLimit) {
                                int descriptorTag = packet[descPosition] & 0xFF;
                                int descriptorLength = packet[descPosition + 1] & 0xFF;
                                if (descPosition + 2 + descriptorLength > descLimit) {
                                    break;
                                }
                                // 0x6A and 0x7A are the AC-3 and enhanced AC-3 descriptors.
                                if (descriptorTag == 0x6A || descriptorTag == 0x7A) {
                                    isDolby = true;
                                    break;
                                }
                                // Tag 5 is the registration descriptor, whose first 4 bytes are
                                // the format identifier.
                                if (descriptorTag == 5 && descriptorLength >= 4) {
                                    String formatIdentifier = new String(packet, descPosition + 2, 4, Charsets.US_ASCII);
                                    if ("AC-3".equals(formatIdentifier) || "EAC3".equals(formatIdentifier) || "EC-3".equals(formatIdentifier)) {
                                        isDolby = true;
                                        break;
                                    }
                                }
                                descPosition += descriptorLength + 2;
                            }
                        }
                        if (isDolby) {
                            if (audioPid < 0) {
                                // Declare the first Dolby stream as AAC (stream type 15), keeping only
                                // language (0x0A) and stream identifier (0x52) descriptors.
                                ByteArrayOutputStream descriptors = new ByteArrayOutputStream();
                                int descPosition = streamInfoStart + 5;
                                while (descPosition + 2 <= esInfoEnd) {
                                    int descriptorTag = packet[descPosition] & 0xFF;
                                    int descriptorLength = packet[descPosition + 1] & 0xFF;
                                    if (descPosition + 2 + descriptorLength > esInfoEnd) {
                                        break;
                                    }
                                    if (descriptorTag == 10 || descriptorTag == 82) {
                                        descriptors.write(packet, descPosition, descriptorLength + 2);
                                    }
                                    descPosition += descriptorLength + 2;
                                }
                                buffer.write(15);
                                buffer.write(packet, streamInfoStart + 1, 2);
                                // ES info length in 12 bits, with the 4 reserved bits above it set
                                // to 1.
                                buffer.write((descriptors.size() >> 8) | 0xF0);
                                buffer.write(descriptors.size() & 0xFF);
                                descriptors.writeTo(buffer);
                                audioPid = esPid;
                            } else {
                                // Only one Dolby stream is converted; the others are removed from
                                // the PMT and their packets dropped.
                                ignoredPids[esPid] = true;
                            }
                        } else {
                            // Other entries are copied unchanged, so the rebuilt section never
                            // grows past the original and always fits back into this packet.
                            buffer.write(packet, streamInfoStart, 5 + esInfoLength);
                        }
                        streamInfoStart += 5 + esInfoLength;
                    }
                    if (complete) {
                        // Audio PID changed: reset the PES and AC-3 state.
                        if (audioPid != this.audioPid) {
                            this.audioPid = audioPid;
                            this.collectingPes = false;
                            this.pesLength = 0;
                            this.bufferedAudioLength = 0;
                            this.pendingPts = -1;
                            this.lastPts = -1;
                        }
                        // No Dolby stream: the original section, CRC included, is kept.
                        if (audioPid < 0) {
                            section = ArrayUtils.copyOfRange(payloadStart, sectionEnd, packet);
                        } else {
                            byte[] sectionBody = buffer.toByteArray();
                            byte[] replacement = Arrays.copyOf(sectionBody, sectionBody.length + 4);
                            // Counts from after the 3-byte head to the end of the CRC; a 40-byte
                            // body makes a 44-byte section with length 41.
                            int newSectionLength = replacement.length - 3;
                            replacement[1] = (byte) ((replacement[1] & 0xF0) | (newSectionLength >> 8));
                            replacement[2] = (byte) (newSectionLength & 0xFF);
                            // MPEG-2 CRC-32 with an all-ones start, run over replacement after its
                            // length bytes are patched, so the checksum covers the new length
                            // rather than the stale one.
                            int crc = -1;
                            for (int crcPosition = 0; crcPosition < sectionBody.length; crcPosition++) {
                                crc = MPEG_CRC_TABLE[((crc >>> 24) ^ (replacement[crcPosition] & 0xFF)) & 0xFF] ^ (crc << 8);
                            }
                            // CRC stored big-endian right after the body.
                            replacement[sectionBody.length] = (byte) (crc >>> 24);
                            replacement[sectionBody.length + 1] = (byte) (crc >>> 16);
                            replacement[sectionBody.length + 2] = (byte) (crc >>> 8);
                            replacement[sectionBody.length + 3] = (byte) crc;
                            section = replacement;
                        }
                    }
                }
                if (section == null) {
                    writePassThrough(offset, packet);
                    return;
                }

                // Cached under the incoming bytes, not the rewritten ones, so the comparison above
                // matches the next identical input.
                this.lastSectionHeader = ArrayUtils.copyOfRange(payloadStart, sectionEnd, packet);
                this.lastSectionData = section;
            }

            // Keeps the TS header, adaptation field and pointer field, then the section, and fills
            // the rest of the 188 bytes with 0xFF stuffing.
            int prefixLength = payloadStart - offset;
            System.arraycopy(packet, offset, outputPacket, 0, prefixLength);
            System.arraycopy(section, 0, outputPacket, prefixLength, section.length);
            Arrays.fill(outputPacket, prefixLength + section.length, 188, (byte) -1);
            this.output.apply(outputPacket, 0, 188);
            return;
        }

        if (pid == this.audioPid) {
            // Adaptation field present (0x20 in the control bits) with length of at least 7, room
            // for the flags byte and a 6-byte PCR.
            if (((packet[offset + 3] >> 4) & 2) != 0 && (packet[offset + 4] & 0xFF) >= 7) {
                int adaptationFlags = packet[offset + 5];
                // 0x10 is the PCR flag; the audio packets themselves are consumed here, so without
                // this copy the PCR carried on this PID would be lost.
                if ((adaptationFlags & 0x10) != 0) {
                    // Forward the PCR in a packet that carries only an adaptation field.
                    outputPacket[0] = 0x47;
                    outputPacket[1] = (byte) ((pid >> 8) & 0x1F);
                    outputPacket[2] = (byte) pid;
                    outputPacket[3] = (byte) (((continuityCounter - 1) & 0xF) | 0x20);
                    // -73 is 0xB7, an adaptation length of 183 that fills the packet with no
                    // payload; the flags keep only discontinuity and PCR.
                    outputPacket[4] = -73;
                    outputPacket[5] = (byte) (adaptationFlags & 0x90);
                    System.arraycopy(packet, offset + 6, outputPacket, 6, 6);
                    Arrays.fill(outputPacket, 12, 188, (byte) -1);
                    this.output.apply(outputPacket, 0, 188);
                }
            }

            int payloadOffset = findPayloadOffset(offset, packet);
            if (payloadOffset < 0) {
                return;
            }
            // Payload unit start: a new PES begins here, flush the previous one.
            if ((packet[offset + 1] & 0x40) != 0) {
                if (this.collectingPes) {
                    flushAudioPes();
                }
                this.collectingPes = true;
                this.pesLength = 0;
                this.expectedPesLength = 0;
            }
            if (!this.collectingPes) {
                return;
            }

            int payloadLength = offset + 188 - payloadOffset;
            // Overflowing the 64 KiB buffer abandons this PES; later packets are ignored until the
            // next unit start.
            if (this.pesLength + payloadLength > 65536) {
                this.collectingPes = false;
                this.pesLength = 0;
                return;
            }

            System.arraycopy(packet, payloadOffset, this.pesBuffer, this.pesLength, payloadLength);
            this.pesLength += payloadLength;
            int totalPesLength = this.expectedPesLength;
            // PES_packet_length sits in bytes 4 and 5, readable once 6 bytes are in.
            if (totalPesLength == 0 && this.pesLength >= 6) {
                int packetLength = ((this.pesBuffer[4] & 0xFF) << 8) | (this.pesBuffer[5] & 0xFF);
                // A declared length of 2000 gives 2006 bytes; a length of 0 becomes -1, so this
                // PES is flushed only at the next unit start.
                int calculatedPesLength = packetLength > 0 ? packetLength + 6 : -1;
                this.expectedPesLength = calculatedPesLength;
                totalPesLength = calculatedPesLength;
            }
            if (totalPesLength <= 0 || this.pesLength < totalPesLength) {
                return;
            }

            // Trims bytes past the declared length before flushing.
            this.pesLength = totalPesLength;
            flushAudioPes();
            this.collectingPes = false;
        } else if (!ignoredPids[pid]) {
            this.output.apply(packet, offset, 188);
        }
    }

    // -------------------------------------------------------------------------
    // AC-3 frame discovery
    // -------------------------------------------------------------------------

    public final void flushAudioPes() {
        // Needs the 00 00 01 start code and the 9-byte fixed header; byte 8 counts the optional
        // header bytes that follow.
        if (this.pesLength < 9 || this.pesBuffer[0] != 0 || this.pesBuffer[1] != 0 || this.pesBuffer[2] != 1) {
            return;
        }
        int headerLength = (this.pesBuffer[8] & 0xFF) + 9;
        if (headerLength > this.pesLength) {
            return;
        }

        int payloadLength = this.pesLength - headerLength;
        // Rather than overflow audioBuffer, buffered data and its pending PTS are discarded and
        // this payload starts afresh.
        if (this.bufferedAudioLength + payloadLength > 65536) {
            this.bufferedAudioLength = 0;
            this.pendingPts = -1;
        }
        if (payloadLength > 65536) {
            return;
        }

        // Top bit of PTS_DTS_flags; the 33-bit PTS is spread over 5 bytes with marker bits, which
        // the masks remove.
        if ((this.pesBuffer[7] & 0x80) != 0 && this.pesLength >= 14) {
            this.pendingPts = ((long) (this.pesBuffer[9] & 0x0E) << 29)
                    | ((long) (this.pesBuffer[10] & 0xFF) << 22)
                    | ((long) (this.pesBuffer[11] & 0xFE) << 14)
                    | ((long) (this.pesBuffer[12] & 0xFF) << 7)
                    | (long) ((this.pesBuffer[13] & 0xFE) >> 1);
            // Marks where this PES's payload lands in audioBuffer.
            this.pesStartIndex = this.bufferedAudioLength;
        }

        byte[] audioData = this.audioBuffer;
        System.arraycopy(this.pesBuffer, headerLength, audioData, this.bufferedAudioLength, payloadLength);
        this.bufferedAudioLength += payloadLength;

        int position = 0;
        // Finds the 0x0B77 sync word, sizes the frame, merges dependent E-AC-3 substreams and
        // decodes once the frame is fully buffered; every break leaves position at the first byte
        // not yet consumed.
        scan:
        while (true) {
            int next = position + 1;
            // Advance to the next sync word; with none left, getAudioFrameLength returns null for
            // the tail and the scan ends.
            if (next < this.bufferedAudioLength && !(audioData[position] == 0x0B && audioData[next] == 0x77)) {
                position = next;
                continue;
            }
            Integer frameLength = getAudioFrameLength(position);
            if (frameLength == null) {
                break;
            }
            int length = frameLength;
            // 0 means an unusable header; step one byte and resync.
            if (length <= 0) {
                position = next;
                continue;
            }

            while (true) {
                int nextFrame = position + length;
                // Fewer than 6 bytes follow the frame, so the next header cannot be read; an
                // E-AC-3 frame with some bytes after it waits for more data, since they may start
                // a dependent substream.
                if (nextFrame + 6 > this.bufferedAudioLength) {
                    // an E-AC-3 frame may still be followed by a dependent substream
                    if (nextFrame < this.bufferedAudioLength && (audioData[position + 5] & 0xFF) >> 3 > 10) {
                        break scan;
                    }
                } else if (audioData[nextFrame] == 0x0B && audioData[nextFrame + 1] == 0x77
                        && (audioData[nextFrame + 5] & 0xFF) >> 3 > 10
                        && (audioData[nextFrame + 2] & 0xFF) >> 6 == 1) {
                    // append the dependent substream to the frame
                    Integer dependentLength = getAudioFrameLength(nextFrame);
                    // strmtyp 1 in the following header marks a dependent substream; its size is
                    // added and the check repeats for a further one.
                    if (dependentLength != null && dependentLength > 0) {
                        length += dependentLength;
                        continue;
                    }
                }
                // The frame is not fully buffered yet; it stays for the next flush.
                if (nextFrame > this.bufferedAudioLength) {
                    break scan;
                }

                long pts = this.pendingPts;
                // The first frame at or past the PES start takes the PES PTS, once; other frames
                // use lastPts, and with neither the frame is consumed without decoding.
                if (pts >= 0 && this.pesStartIndex <= position) {
                    this.pendingPts = -1;
                } else {
                    pts = this.lastPts;
                }
                if (pts >= 0) {
                    AdtsAudioEncoder converter = this.audioConverter;
                    byte[] pcmBuffer = converter.pcmBuffer;
                    ByteBuffer input = converter.largeDirectBuffer;
                    ByteBuffer pcm = converter.smallDirectBuffer;
                    int sampleCount;
                    // No native handle, a released converter or an out-of-range length gives
                    // sampleCount 0, which clears lastPts.
                    if (converter.handle != 0L && !converter.released && length > 0 && length <= 65536) {
                        ((Buffer) input).clear();
                        input.put(audioData, position, length);
                        long result = Ac3Fallback.decode(converter.handle, input, 0, length, pcm);
                        if (result <= 0L) {
                            sampleCount = 0;
                        } else {
                            // high word: sample rate, low word: decoded PCM bytes
                            int sampleRate = (int) (result >>> 32);
                            int pcmBytes = (int) (result & 0xFFFFFFFFL);
                            converter.sampleRate = sampleRate;
                            MediaCodec encoder = converter.codec;
                            // mode holds the sample rate the encoder was built for; a new rate, or
                            // the 0 stored after an encoder error, rebuilds it.
                            if (encoder == null || sampleRate != converter.mode) {
                                if (encoder != null) {
                                    converter.codec = null;
                                    try {
                                        encoder.stop();
                                    } catch (Throwable e) {
                                    }
                                    try {
                                        encoder.release();
                                    } catch (Throwable e) {
                                    }
                                }
                                converter.mode = sampleRate;
                                // A rate outside AdtsAudioEncoder.sampleRates marks the converter
                                // released, so no later frame is decoded.
                                if (ArrayUtils.indexOf(AdtsAudioEncoder.sampleRates, sampleRate) < 0) {
                                    converter.released = true;
                                } else {
                                    Object created;
                                    try {
                                        // AAC-LC (profile 2), stereo, 192 kbit/s; flag 1 is
                                        // MediaCodec's encode configuration flag.
                                        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", sampleRate, 2);
                                        format.setInteger("aac-profile", 2);
                                        format.setInteger("bitrate", 192000);
                                        format.setInteger("max-input-size", 24576);
                                        MediaCodec codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
                                        created = codec;
                                        try {
                                            codec.configure(format, null, null, 1);
                                            codec.start();
                                        } catch (Throwable e) {
                                            // A codec that fails to configure or start is released
                                            // before the error becomes a Failure.
                                            codec.release();
                                            throw e;
                                        }
                                    } catch (Throwable e) {
                                        created = new Failure(e);
                                    }
                                    // On a creation error the converter is marked released and
                                    // codec is left null.
                                    Throwable error = Results.exceptionOrNull(created);
                                    if (error != null) {
                                        if (DebugLog.verboseEnabled) {
                                            DebugLog.log("\u675c\u6bd4\u8f6c AAC \u5efa\u4e0d\u4e86\u7f16\u7801\u5668\uff1a"
                                                    + error);
                                        }
                                        converter.released = true;
                                    }
                                    if (created instanceof Failure) {
                                        created = null;
                                    }
                                    converter.codec = (MediaCodec) created;
                                }
                                // PCM left over for the old encoder is discarded.
                                converter.pendingOutput = 0;
                            }
                            MediaCodec activeEncoder = converter.codec;
                            if (activeEncoder != null) {
                                try {
                                    // Leftover PCM is older than this frame, so chunk timestamps
                                    // start earlier by its duration: 2048 bytes is 512 sample
                                    // frames, 960 ticks at 48 kHz.
                                    long bufferedDuration = converter.pendingOutput / 4 * 90000L;
                                    long rate = sampleRate;
                                    long basePts = pts - bufferedDuration / rate;
                                    ((Buffer) pcm).position(0).limit(pcmBytes);
                                    pcm.get(pcmBuffer, converter.pendingOutput, pcmBytes);
                                    ((Buffer) pcm).clear();
                                    converter.pendingOutput += pcmBytes;
                                    // feed the encoder in 4096-byte chunks, keep the remainder for the next frame
                                    int consumed = 0;
                                    while (true) {
                                        int remaining = converter.pendingOutput - consumed;
                                        if (remaining < 4096) {
                                            System.arraycopy(pcmBuffer, consumed, pcmBuffer, 0, remaining);
                                            converter.pendingOutput -= consumed;
                                            converter.drainOutput(activeEncoder, this.aacSink);
                                            break;
                                        }
                                        // Each 4096-byte chunk is 1024 four-byte sample frames;
                                        // its PTS is basePts plus its offset in 90 kHz ticks,
                                        // wrapped to 33 bits.
                                        converter.feedInput(activeEncoder, consumed,
                                                basePts + consumed / 4 * 90000L / rate & 0x1FFFFFFFFL,
                                                this.aacSink);
                                        consumed += 4096;
                                    }
                                } catch (Exception e) {
                                    if (DebugLog.verboseEnabled) {
                                        DebugLog.log("\u675c\u6bd4\u8f6c AAC \u7f16\u7801\u5668\u51fa\u9519\uff1a"
                                                + e);
                                    }
                                    // The failing encoder is stopped and released, errors ignored,
                                    // so no later frame uses it.
                                    MediaCodec brokenEncoder = converter.codec;
                                    if (brokenEncoder != null) {
                                        converter.codec = null;
                                        try {
                                            brokenEncoder.stop();
                                        } catch (Throwable e1) {
                                        }
                                        try {
                                            brokenEncoder.release();
                                        } catch (Throwable e1) {
                                        }
                                    }
                                    // one retry with a fresh encoder, then give up
                                    if (converter.started) {
                                        converter.released = true;
                                    } else {
                                        converter.started = true;
                                        // 0 never equals a decoded rate, forcing a rebuild on the
                                        // next frame.
                                        converter.mode = 0;
                                    }
                                }
                            }
                            // 4 bytes per sample frame, the same divisor used for timing.
                            sampleCount = pcmBytes / 4;
                        }
                    } else {
                        sampleCount = 0;
                    }
                    int decodedRate;
                    // Next expected PTS: 1536 samples at 48 kHz add 2880 ticks, wrapped to 33 bits
                    // like the PTS field.
                    if (sampleCount > 0 && (decodedRate = converter.sampleRate) > 0) {
                        this.lastPts = sampleCount * 90000L / decodedRate + pts & 0x1FFFFFFFFL;
                    } else {
                        this.lastPts = -1L;
                    }
                }
                position = nextFrame;
                continue scan;
            }
        }

        // move the unconsumed bytes to the front
        if (position > 0) {
            // Keeps the partial frame or unsynced tail for the next PES; pesStartIndex shifts by
            // the same amount, clamped at 0.
            int remaining = this.bufferedAudioLength - position;
            System.arraycopy(audioData, position, audioData, 0, remaining);
            this.bufferedAudioLength = remaining;
            if (this.pendingPts >= 0) {
                this.pesStartIndex = Math.max(0, this.pesStartIndex - position);
            }
        }
    }

    /**
     * Returns null when fewer than 6 bytes are buffered at index, 0 for an unusable header,
     * otherwise the frame size in bytes read from the AC-3 or E-AC-3 header.
     */
    public final Integer getAudioFrameLength(int index) {
        if (index + 6 > this.bufferedAudioLength) {
            return null;
        }

        // bsid is the top 5 bits of byte 5: 11 to 16 is E-AC-3, 10 or below AC-3, anything higher
        // is rejected.
        int versionRevision = (this.audioBuffer[index + 5] & 0xFF) >> 3;
        if (versionRevision > 10) {
            if (versionRevision <= 16) {
                // The 11-bit frmsiz counts 16-bit words minus one: 767 gives 1536 bytes.
                int frameSizeInWords = ((this.audioBuffer[index + 2] & 7) << 8) | (this.audioBuffer[index + 3] & 0xFF);
                return frameSizeInWords * 2 + 2;
            }
            return 0;
        }

        byte descriptor = this.audioBuffer[index + 4];
        int sampleRateCode = (descriptor & 0xFF) >> 6;
        int frameSizeCode = descriptor & 0x3F;
        // fscod 3 is reserved and frame size codes end at 37.
        if (sampleRateCode == 3 || frameSizeCode > 37) {
            return 0;
        }

        int bitrateKbps = AC3_BITRATE_TABLE[frameSizeCode >> 1];
        int frameWords;
        // Words per frame: bitrate times 2 at 48 kHz, times 3 at 32 kHz; 44.1 kHz takes 1536
        // samples' worth of bits in words plus the padding bit. 448 kbit/s gives 896 words (1792
        // bytes) at 48 kHz, and 975 words plus padding at 44.1 kHz.
        switch (sampleRateCode) {
            case 0:
                frameWords = bitrateKbps * 2;
                break;
            case 2:
                frameWords = bitrateKbps * 3;
                break;
            default:
                frameWords = (int) (bitrateKbps * 1536000L / 44100L / 16L) + (descriptor & 1);
                break;
        }
        return frameWords * 2;
    }

    /**
     * Lookup table for the MPEG-2 CRC-32, polynomial 0x04C11DB7, most significant bit first;
     * filled by the static block.
     */
    public static final int[] MPEG_CRC_TABLE = new int[256];

    /**
     * Returns the payload's first index, or -1 when the packet has no payload or the adaptation
     * field fills it; with a 7-byte adaptation field the payload starts at offset + 12.
     */
    public static int findPayloadOffset(int offset, byte[] packet) {
        int payloadFlags = packet[offset + 3] >> 4;
        if ((payloadFlags & 1) == 0) {
            return -1;
        }
        int payloadOffset = offset + 4;
        if ((payloadFlags & 2) != 0) {
            payloadOffset += (packet[payloadOffset] & 0xFF) + 1;
        }
        return payloadOffset < offset + 188 ? payloadOffset : -1;
    }

    static {
        // Each entry is the CRC register after shifting one byte in from the top, bit by bit,
        // applying the polynomial whenever a 1 falls out.
        for (int index = 0; index < 256; index++) {
            int value = index << 24;
            for (int bit = 0; bit < 8; bit++) {
                int topBit = 0x80000000 & value;
                value <<= 1;
                if (topBit != 0) {
                    value ^= 0x04C11DB7;
                }
            }

            MPEG_CRC_TABLE[index] = value;
        }
    }
}
