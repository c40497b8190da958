/*
 * Reads an HEVC (H.265) elementary stream out of transport-stream chunks, finds NAL unit start
 * codes and marks frame boundaries on a ResultSink. e must run first, since it creates the output
 * track and the ScanState that the other methods use. d sets the time for the bytes that follow, b
 * feeds data, c with true flushes the pending frame, and a resets for a seek. Until VPS, SPS and
 * PPS have all been collected, NalBuffers gather them so one track Format can be built. SEI units
 * go to the parent's SeiQueue with the current time. At each start code, emitSample closes the
 * previous NAL unit and updateNalState opens the next.
 */
package unnamed;

import java.util.Collections;

public final class TsSampleReader implements ElementaryStreamReader {
    public final SectionSource parent;
    public String trackId;
    public ResultSink output;
    public ScanState scanState;
    /**
     * Prefix-match state passed to findStartCode on every call and cleared by a().
     */
    public final boolean[] startCodeState;
    public final NalBuffer vpsBuffer;
    public final NalBuffer spsBuffer;
    public final NalBuffer ppsBuffer;
    public final NalBuffer prefixSeiBuffer;
    public final NalBuffer suffixSeiBuffer;
    public long pendingTimeUs;
    public boolean formatWritten;
    /**
     * Running count of bytes handed to output; the absolute stream offsets are derived from it.
     */
    public long bytesSeen;
    public final ByteReader seiScratch;

    public TsSampleReader(SectionSource parent) {
        this.parent = parent;
        this.startCodeState = new boolean[3];
        // Buffers keyed by HEVC NAL type: 32 VPS, 33 SPS, 34 PPS, 39 prefix SEI, 40 suffix SEI.
        this.vpsBuffer = new NalBuffer(32);
        this.spsBuffer = new NalBuffer(33);
        this.ppsBuffer = new NalBuffer(34);
        this.prefixSeiBuffer = new NalBuffer(39);
        this.suffixSeiBuffer = new NalBuffer(40);
        // Sentinel for no time set yet; a() restores it.
        this.pendingTimeUs = -9223372036854775807L;
        this.seiScratch = new ByteReader();
    }

    @Override
    public final void a() {
        // Clears counters, buffers, the SeiQueue and the ScanState flags so that data after a seek
        // is not joined to earlier NAL units.
        this.bytesSeen = 0L;
        this.pendingTimeUs = -9223372036854775807L;
        StringUtils3.fill(this.startCodeState);
        this.vpsBuffer.reset();
        this.spsBuffer.reset();
        this.ppsBuffer.reset();
        this.prefixSeiBuffer.reset();
        this.suffixSeiBuffer.reset();
        SeiQueue result = this.parent.searchResult;
        result.reset(0);
        ScanState state = this.scanState;
        if (state != null) {
            state.awaitingHeader = false;
            state.firstSlice = false;
            state.randomAccess = false;
            state.pendingFrame = false;
            state.paramSetSeen = false;
        }
    }

    @Override
    public final void b(ByteReader buffer) {
        ResultSink output = this.output;
        output.getClass();
        String tag = Bundles.DEVICE_INFO;
        while (buffer.bytesLeft() > 0) {
            int position = buffer.position;
            int limit = buffer.limit;
            byte[] data = buffer.data;
            long bytesSeen = this.bytesSeen;
            // bytesSeen advances by the whole chunk before scanning, so bytesSeen minus (limit −
            // startCode) is the absolute offset of the start code. For example, with bytesSeen
            // 1000 and a start code 50 bytes before limit, the offset is 950.
            this.bytesSeen = bytesSeen + buffer.bytesLeft();
            ResultSink output2 = this.output;

            // The whole chunk goes to the output first; emitSample and updateNalState then mark
            // sample boundaries by offset.
            output2.sampleData(buffer.bytesLeft(), buffer);
            while (position < limit) {
                int startCode = StringUtils3.findStartCode(data, position, limit, this.startCodeState);
                int nalOffset = startCode + 3;
                // With no start code left, the rest of the chunk is appended to the buffers to
                // wait for more data.
                if (startCode == limit) {
                    this.scanPayload(position, limit, data);
                    return;
                }
                // The HEVC nal_unit_type is bits 1–6 of the first header byte. For example, 0x40 &
                // 0x7e = 0x40, and shifting right by one gives 32 (VPS).
                int nalType = (data[nalOffset] & 0x7e) >> 1;
                int startCodeOffset = 3;
                // A zero byte just before the code makes it a four-byte start code. Stepping back
                // one byte keeps that zero out of the previous NAL unit.
                if (startCode > position && data[startCode - 1] == (byte) 0) {
                    startCodeOffset = 4;
                    startCode--;
                }
                int payloadLength = startCode - position;
                if (payloadLength > 0) {
                    this.scanPayload(position, startCode, data);
                }
                int mediaLength = limit - startCode;
                // A negative payload length means the start code lies partly before position. Its
                // size is passed on as scanOffset for the NalBuffers' finish calls.
                int headerOffsetInPayload = (payloadLength < 0) ? -payloadLength : 0;
                long streamOffset = this.bytesSeen - mediaLength;
                emitSample(mediaLength, streamOffset, this.pendingTimeUs, headerOffsetInPayload);
                updateNalState(mediaLength, streamOffset, this.pendingTimeUs, nalType);
                // Scanning resumes just past the start code, so the next NAL's header bytes are
                // scanned as its payload.
                position = startCode + startCodeOffset;
            }
        }
    }

    @Override
    public final void c(boolean seekable) {
        ResultSink output = this.output;
        output.getClass();
        String tag = Bundles.DEVICE_INFO;
        // Closes the current NAL unit at bytesSeen under type 48. Because 48 is at least 32 and
        // not 40, updateNalState finishes any pending frame, and it does not mark a random-access
        // point.
        if (seekable) {
            SeiQueue result = this.parent.searchResult;
            result.reset(0);
            emitSample(0, this.bytesSeen, this.pendingTimeUs, 0);
            updateNalState(0, this.bytesSeen, this.pendingTimeUs, 48);
        }
    }

    @Override
    public final void d(int flags, long timeUs) {
        this.pendingTimeUs = timeUs;
    }

    /**
     * Creates the output track with type 2 and binds a new ScanState to it. This must happen
     * before b, c or emitSample, which all use output and scanState.
     */
    @Override
    public final void e(PlayerCallbacks callbacks, TrackIdGenerator info) {
        info.generateNewId();
        info.checkReady();
        this.trackId = info.trackId;
        info.checkReady();
        ResultSink output = callbacks.createTrack(info.trackNumber, 2);
        this.output = output;
        this.scanState = new ScanState(output);
        this.parent.init(callbacks, info);
    }

    public final void emitSample(int endOffset, long bytesSeenAtEnd, long frameTimeUs, int scanOffset) {
        SeiQueue searchResult = this.parent.searchResult;
        ScanState state = this.scanState;

        boolean written = this.formatWritten;
        // Parameter sets open a new frame when they appear. The first slice after them belongs to
        // that same frame, so only its key flag is taken.
        if (state.paramSetSeen && state.firstSlice) {
            state.savedKeyFrame = state.keyFrame;
            state.paramSetSeen = false;
        } else if (state.randomAccess || state.firstSlice) {
            if (written && state.pendingFrame) {
                // The value passed to finishFrame is the distance from the frame's start to the
                // end of the closing NAL unit. For example, with position 900, bytesSeenAtEnd 1000
                // and endOffset 0, it is 100.
                state.finishFrame(endOffset + (int)(bytesSeenAtEnd - state.position));
            }
            state.savedPosition = state.position;
            state.savedTimeUs = state.timeUs;
            state.savedKeyFrame = state.keyFrame;
            state.pendingFrame = true;
        }
        // Parameter sets are collected only until the format is written. Once all three buffers
        // are complete, format() is called exactly once.
        if (!this.formatWritten) {
            NalBuffer vpsBuffer = this.vpsBuffer;
            vpsBuffer.finish(scanOffset);
            NalBuffer spsBuffer = this.spsBuffer;
            spsBuffer.finish(scanOffset);
            NalBuffer ppsBuffer = this.ppsBuffer;
            ppsBuffer.finish(scanOffset);
            if (vpsBuffer.completed && spsBuffer.completed && ppsBuffer.completed) {
                String mime = this.trackId;
                int vpsLen = vpsBuffer.length;
                int spsLen =  spsBuffer.length;
                int ppsLen =  ppsBuffer.length;
                // The initialization data is a single entry holding VPS, SPS and PPS concatenated
                // in that order.
                byte[] extradata = new byte[vpsLen+spsLen+ppsLen];
                System.arraycopy((byte[])vpsBuffer.data, 0, extradata, 0, vpsLen);
                System.arraycopy((byte[])spsBuffer.data, 0, extradata, vpsLen, spsLen);
                System.arraycopy((byte[])ppsBuffer.data, 0, extradata, vpsLen+spsLen, ppsLen);
                SpsInfo parsedSps = StringUtils3.parsePacket((byte[])spsBuffer.data,3,spsBuffer.length,null);
                ProfileInfo config = parsedSps.profileInfo;
                String codecs = null;
                if (config != null) {
                    codecs = CodecUtil.buildCodecString(config.space, config.tier, config.idc, config.compatibility, config.constraints, config.level);
                }
                TrackFormat trackBuilder = new TrackFormat();
                trackBuilder.containerMimeType = mime;
                trackBuilder.label = MimeTypes.normalizeMimeType("video/mp2t");
                trackBuilder.description = MimeTypes.normalizeMimeType("video/hevc");
                trackBuilder.language = codecs;
                trackBuilder.colorSpace = parsedSps.colorSpace;
                trackBuilder.colorRange = parsedSps.colorRange;
                trackBuilder.colorTransfer = parsedSps.colorTransfer;
                trackBuilder.rotationDegrees = parsedSps.rotationDegrees;
                int bitDepth = parsedSps.bitDepth;
                int profile = parsedSps.profile;
                int colorspace = parsedSps.colorModel;
                int boxHeight = parsedSps.boxHeightBase + 8;
                int boxWidth = parsedSps.boxWidthBase + 8;
                trackBuilder.drmHolder = new ColorInfo(bitDepth, profile, colorspace, (byte[])null, boxHeight, boxWidth);
                trackBuilder.frameRateScale = parsedSps.frameRateScale;
                trackBuilder.maxHeight = parsedSps.maxHeight;
                int delayWithOffset = parsedSps.delay + 1;
                trackBuilder.encoderDelay = delayWithOffset;
                trackBuilder.initDataList = Collections.singletonList(extradata);
                Format outputFormat = new Format(trackBuilder);
                ResultSink output = this.output;
                output.format(outputFormat);
                int trackId = outputFormat.maxNumReorderSamples;
                boolean idSet = trackId != -1;
                // maxNumReorderSamples must not be -1 before it is passed to SeiQueue.setType.
                AppHelper.checkState(idSet);
                searchResult.setType(trackId);
                this.formatWritten = true;
            }
        }
        NalBuffer prefixSeiBuffer = this.prefixSeiBuffer;
        // When a SEI buffer completes, its length is recomputed by prefixLength. The bytes after
        // its first five go to the SeiQueue under this frame's time.
        boolean preferredPreSei = prefixSeiBuffer.finish(scanOffset);
        if (preferredPreSei) {
            ByteReader seiScratch = this.seiScratch;
            byte[] data = (byte[])prefixSeiBuffer.data;
            seiScratch.assign(StringUtils3.prefixLength(prefixSeiBuffer.length, data), (byte[])prefixSeiBuffer.data);
            seiScratch.skipBytes(5);
            searchResult.consume(frameTimeUs, seiScratch);
        }
        NalBuffer suffixSeiBuffer = this.suffixSeiBuffer;
        boolean preferredSuffixSei = suffixSeiBuffer.finish(scanOffset);
        if (preferredSuffixSei) {
            ByteReader seiScratch = this.seiScratch;
            byte[] data = (byte[])suffixSeiBuffer.data;
            seiScratch.assign(StringUtils3.prefixLength(suffixSeiBuffer.length, data), (byte[])suffixSeiBuffer.data);
            seiScratch.skipBytes(5);
            searchResult.consume(frameTimeUs, seiScratch);
        }
    }

    /**
     * Appends bytes to the open NAL buffers. For slice NAL units it reads the top bit of the byte
     * two past the header start, HEVC's first-slice flag. scanOffset counts header bytes already
     * passed: if a chunk holds only 1 byte, scanOffset becomes 1, and the next chunk reads at its
     * start + 1.
     */
    public final void scanPayload(int payloadStart, int payloadEnd, byte[] data) {
        ScanState state = this.scanState;
        if (state.awaitingHeader) {
            int headerIndex = payloadStart + 2 - state.scanOffset;
            if (headerIndex < payloadEnd) {
                boolean firstSlice = (data[headerIndex] & 0x80) != 0;
                state.firstSlice = firstSlice;
                state.awaitingHeader = false;
            } else {
                state.scanOffset = (payloadEnd - payloadStart) + state.scanOffset;
            }
        }
        if (!this.formatWritten) {
            this.vpsBuffer.append(payloadStart, payloadEnd, data);
            this.spsBuffer.append(payloadStart, payloadEnd, data);
            this.ppsBuffer.append(payloadStart, payloadEnd, data);
        }
        this.prefixSeiBuffer.append(payloadStart, payloadEnd, data);
        this.suffixSeiBuffer.append(payloadStart, payloadEnd, data);
    }

    /**
     * Opens the next NAL unit: it clears the per-NAL flags and records its time and stream offset.
     */
    public final void updateNalState(int sliceDataEndOffset, long streamOffset, long timeUs, int nalUnitType) {
        ScanState state = this.scanState;
        boolean written = this.formatWritten;
        state.firstSlice = false;
        state.randomAccess = false;
        state.timeUs = timeUs;
        state.scanOffset = 0;
        state.position = streamOffset;
        // Non-slice types of 32 and above, except suffix SEI, end the pending frame unless
        // parameter sets have already opened a new one.
        if (nalUnitType >= 32 && nalUnitType != 40) {
            if (state.pendingFrame && (!state.paramSetSeen)) {
                if (written) {
                    state.finishFrame(sliceDataEndOffset);
                }
                state.pendingFrame = false;
            }
            // VPS, SPS, PPS, access unit delimiter (35) and prefix SEI mark a random-access point
            // only for the first of a run, because paramSetSeen is set after it.
            if (32 <= nalUnitType && nalUnitType <= 35 || nalUnitType == 39) {
                state.randomAccess = !state.paramSetSeen;
                state.paramSetSeen = true;
            }
        }
        // Types 16–21 are HEVC IRAP slices. Header reading is armed for these and for types 0–9,
        // so scanPayload reads the first-slice flag.
        boolean keyFrame = nalUnitType >= 16 && nalUnitType <= 21;
        state.keyFrame = keyFrame;
        state.awaitingHeader = keyFrame || nalUnitType <= 9;
        if (!written) {
            this.vpsBuffer.start(nalUnitType);
            this.spsBuffer.start(nalUnitType);
            this.ppsBuffer.start(nalUnitType);
        }
        this.prefixSeiBuffer.start(nalUnitType);
        this.suffixSeiBuffer.start(nalUnitType);
    }


}
