/*
 * Each NAL unit is fed piecewise through nalUnitData and closed by endNalUnit, which reads the
 * slice header, may close the previous sample and updates the key-frame flag. Data arrives through
 * b, which hands every byte to the output first and then scans for start codes. Each start code
 * ends the current NAL unit (endNalUnit) and opens the next (startNalUnit). Samples are described
 * by absolute stream positions counted in totalBytesWritten. e must run before b or c, which check
 * that the output exists. d supplies the time and random-access flag of each packet, and a clears
 * the parse state.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads an H.264 elementary stream: forwards all bytes to the output, cuts a sample at each access
 * unit delimiter (and, with detectAccessUnits, at the first slice of each picture), builds the
 * format from the first SPS and PPS, and passes SEI messages to the caption reader. IDR slices
 * are key frames; with allowNonIdrKeyframes so are I slices of other pictures.
 */
public final class Ac3SectionReader implements ElementaryStreamReader {
    /**
     * nal_unit_type values from the H.264 standard.
     */
    private static final int NAL_UNIT_TYPE_NON_IDR = 1;
    private static final int NAL_UNIT_TYPE_IDR = 5;
    private static final int NAL_UNIT_TYPE_SEI = 6;
    private static final int NAL_UNIT_TYPE_SPS = 7;
    private static final int NAL_UNIT_TYPE_PPS = 8;
    private static final int NAL_UNIT_TYPE_AUD = 9;
    /** Bytes of a slice kept to read first_mb_in_slice and slice_type from. */
    private static final int SLICE_HEADER_BYTES = 16;
    /** The packet holds a random access point. */
    private static final int FLAG_RANDOM_ACCESS_INDICATOR = 2;

    public final SectionSource seiReader;
    public final boolean allowNonIdrKeyframes;
    public final boolean detectAccessUnits;
    private final NalBuffer sps;
    private final NalBuffer pps;
    private final NalBuffer sei;
    private final ByteReader seiWrapper;
    /**
     * Passed to findStartCode on every call and cleared only by a, so it carries state from one b
     * call to the next.
     */
    private final boolean[] prefixFlags;
    private final byte[] sliceHeader;

    private String formatId;
    private ResultSink output;
    private boolean hasOutputFormat;
    /**
     * Total bytes handed to the output; every position below is measured in it.
     */
    private long totalBytesWritten;
    private long pesTimeUs;
    /**
     * Set by d, and cleared once a sample has been marked as a key frame.
     */
    private boolean randomAccessIndicator;

    // The NAL unit being read, and the sample it belongs to.
    private int nalUnitType;
    private long nalUnitStartPosition;
    private long nalUnitTimeUs;
    private boolean fillingSliceHeader;
    private int sliceHeaderLength;
    private boolean sliceIsFirstOfPicture;
    private boolean sliceIsI;
    private boolean readingSample;
    private long samplePosition;
    private long sampleTimeUs;
    private boolean sampleIsKeyframe;

    public Ac3SectionReader(SectionSource seiReader, boolean allowNonIdrKeyframes, boolean detectAccessUnits) {
        this.seiReader = seiReader;
        this.allowNonIdrKeyframes = allowNonIdrKeyframes;
        this.detectAccessUnits = detectAccessUnits;
        this.sps = new NalBuffer(NAL_UNIT_TYPE_SPS);
        this.pps = new NalBuffer(NAL_UNIT_TYPE_PPS);
        this.sei = new NalBuffer(NAL_UNIT_TYPE_SEI);
        this.seiWrapper = new ByteReader();
        this.prefixFlags = new boolean[3];
        this.sliceHeader = new byte[SLICE_HEADER_BYTES];
        // This value means "no time yet"; outputSample writes nothing while sampleTimeUs holds it.
        this.pesTimeUs = -9223372036854775807L;
        this.sampleTimeUs = -9223372036854775807L;
    }

    @Override
    public void a() {
        // hasOutputFormat is left as is, so after a reset SPS and PPS are not gathered again.
        this.totalBytesWritten = 0;
        this.randomAccessIndicator = false;
        this.pesTimeUs = -9223372036854775807L;
        StringUtils3.fill(this.prefixFlags);
        this.sps.reset();
        this.pps.reset();
        this.sei.reset();
        this.seiReader.searchResult.clear();
        this.readingSample = false;
        this.fillingSliceHeader = false;
    }

    @Override
    public void e(PlayerCallbacks callbacks, TrackIdGenerator idGenerator) {
        idGenerator.generateNewId();
        this.formatId = idGenerator.trackId;
        this.output = callbacks.createTrack(idGenerator.trackNumber, 2);
        this.seiReader.init(callbacks, idGenerator);
    }

    @Override
    public void d(int flags, long timeUs) {
        this.pesTimeUs = timeUs;
        // OR keeps the flag set across packets until a key frame consumes it.
        this.randomAccessIndicator |= (flags & FLAG_RANDOM_ACCESS_INDICATOR) != 0;
    }

    @Override
    public void b(ByteReader data) {
        AppHelper.checkState(this.output != null);
        int offset = data.position;
        int limit = data.limit;
        byte[] dataArray = data.data;
        // The whole buffer goes to the output before parsing, so samples are later located by
        // counting back from totalBytesWritten.
        this.totalBytesWritten += data.bytesLeft();
        this.output.sampleData(data.bytesLeft(), data);
        while (true) {
            int nalUnitOffset = StringUtils3.findStartCode(dataArray, offset, limit, this.prefixFlags);
            // When no start code is found, the rest of the buffer belongs to the current NAL unit.
            if (nalUnitOffset == limit) {
                nalUnitData(dataArray, offset, limit);
                return;
            }
            // The low five bits of the byte after the three-byte start code are nal_unit_type.
            int nalUnitType = dataArray[nalUnitOffset + 3] & 0x1F;
            int lengthToNalUnit = nalUnitOffset - offset;
            if (lengthToNalUnit > 0) {
                nalUnitData(dataArray, offset, nalUnitOffset);
            }
            int bytesWrittenPastPosition = limit - nalUnitOffset;
            // Example: with 1000 bytes written in total, a 200-byte limit and a start code at 150,
            // 50 bytes lie past it, giving position 950.
            long absolutePosition = this.totalBytesWritten - bytesWrittenPastPosition;
            // A negative lengthToNalUnit means the start code began in earlier data already fed to
            // the buffers; its size is passed as discardPadding.
            endNalUnit(absolutePosition, bytesWrittenPastPosition, lengthToNalUnit < 0 ? -lengthToNalUnit : 0);
            startNalUnit(absolutePosition, nalUnitType);
            // The NAL header byte is not skipped, so it becomes the new unit's first data byte.
            offset = nalUnitOffset + 3;
        }
    }

    /** At the end of the input the last sample is output whole. */
    @Override
    public void c(boolean isEndOfInput) {
        AppHelper.checkState(this.output != null);
        if (isEndOfInput) {
            this.seiReader.searchResult.reset(0);
            // Ends the last NAL unit at the very end of the data.
            endNalUnit(this.totalBytesWritten, 0, 0);
            // Moving the start to the end makes outputSample's size cover everything through the
            // last byte, with offset 0 since nothing follows.
            this.nalUnitStartPosition = this.totalBytesWritten;
            outputSample(0);
            this.readingSample = false;
        }
    }

    private void startNalUnit(long position, int nalUnitType) {
        if (!this.hasOutputFormat) {
            this.sps.start(nalUnitType);
            this.pps.start(nalUnitType);
        }
        this.sei.start(nalUnitType);
        this.nalUnitType = nalUnitType;
        this.nalUnitTimeUs = this.pesTimeUs;
        this.nalUnitStartPosition = position;
        // Only slices (types 1 and 5) collect header bytes for parseSliceHeader.
        this.fillingSliceHeader = nalUnitType == NAL_UNIT_TYPE_NON_IDR || nalUnitType == NAL_UNIT_TYPE_IDR;
        this.sliceHeaderLength = 0;
        this.sliceIsFirstOfPicture = false;
        this.sliceIsI = false;
    }

    private void nalUnitData(byte[] data, int offset, int limit) {
        if (!this.hasOutputFormat) {
            this.sps.append(offset, limit, data);
            this.pps.append(offset, limit, data);
        }
        this.sei.append(offset, limit, data);
        if (this.fillingSliceHeader) {
            // At most SLICE_HEADER_BYTES are kept in total, even across several calls.
            int length = Math.min(limit - offset, SLICE_HEADER_BYTES - this.sliceHeaderLength);
            System.arraycopy(data, offset, this.sliceHeader, this.sliceHeaderLength, length);
            this.sliceHeaderLength += length;
        }
    }

    private void endNalUnit(long position, int offset, int discardPadding) {
        if (!this.hasOutputFormat) {
            this.sps.finish(discardPadding);
            this.pps.finish(discardPadding);
            // The format is built as soon as both parameter sets are complete, and only once.
            if (this.sps.completed && this.pps.completed) {
                outputFormat();
            }
        }
        if (this.sei.finish(discardPadding)) {
            int unescapedLength = StringUtils3.prefixLength(this.sei.length, this.sei.data);
            this.seiWrapper.reset(unescapedLength, this.sei.data);
            this.seiWrapper.setPosition(4); // start code and NAL header
            this.seiReader.searchResult.consume(this.pesTimeUs, this.seiWrapper);
        }
        if (this.fillingSliceHeader) {
            // Sets sliceIsFirstOfPicture and sliceIsI, which the checks below read.
            parseSliceHeader();
            this.fillingSliceHeader = false;
        }
        boolean startsSample = this.nalUnitType == NAL_UNIT_TYPE_AUD
                || (this.detectAccessUnits && this.sliceIsFirstOfPicture);
        if (startsSample) {
            // The unit ending now is where the previous sample stops. offset counts what follows
            // it in the written data: the ending unit's length plus the bytes already past the new
            // start code. Example: a 40-byte unit with 50 bytes past gives 90.
            if (this.hasOutputFormat && this.readingSample) {
                int nalUnitLength = (int) (position - this.nalUnitStartPosition);
                outputSample(offset + nalUnitLength);
            }
            // The new sample begins at the unit just ended and takes that unit's time.
            this.samplePosition = this.nalUnitStartPosition;
            this.sampleTimeUs = this.nalUnitTimeUs;
            this.sampleIsKeyframe = false;
            this.readingSample = true;
        }
        // With allowNonIdrKeyframes the slice type decides; otherwise the packet's random-access
        // flag does.
        boolean treatIFrameAsKeyframe = this.allowNonIdrKeyframes ? this.sliceIsI : this.randomAccessIndicator;
        // OR keeps the sample a key frame once any of its units qualifies.
        this.sampleIsKeyframe |= this.nalUnitType == NAL_UNIT_TYPE_IDR
                || (treatIFrameAsKeyframe && this.nalUnitType == NAL_UNIT_TYPE_NON_IDR);
        if (this.sampleIsKeyframe) {
            this.randomAccessIndicator = false;
        }
    }

    private void outputSample(int offset) {
        // Nothing is written before a time is known or while no sample is open.
        if (this.sampleTimeUs == -9223372036854775807L || !this.readingSample) {
            return;
        }
        // flags is 1 for a key frame and 0 otherwise.
        int flags = this.sampleIsKeyframe ? 1 : 0;
        int size = (int) (this.nalUnitStartPosition - this.samplePosition);
        this.output.sampleMetadata(this.sampleTimeUs, flags, size, offset, null);
    }

    /** Reads first_mb_in_slice and slice_type from the slice's first bytes. */
    private void parseSliceHeader() {
        // The NAL header byte comes first; emulation prevention bytes are removed.
        byte[] header = Arrays.copyOf(this.sliceHeader, this.sliceHeaderLength);
        int length = SpsData.unescape(header, header.length);
        // Reading starts at bit 8, past the NAL header byte; the one-element array lets both
        // readUe calls advance the same position.
        int[] bitPosition = {8};
        int firstMbInSlice = readUe(header, length, bitPosition);
        int sliceType = readUe(header, length, bitPosition);
        // If the bytes ran out, both flags stay false, as startNalUnit set them.
        if (firstMbInSlice < 0 || sliceType < 0) {
            return;
        }
        this.sliceIsFirstOfPicture = firstMbInSlice == 0;
        // Types 2 and 7 are I slices; 5 to 9 say every slice of the picture has that type.
        this.sliceIsI = sliceType % 5 == 2;
    }

    /** An unsigned Exp-Golomb code at bitPosition[0], or -1 if the bytes end before it does. */
    private static int readUe(byte[] data, int length, int[] bitPosition) {
        // Example: bits 00111 give two leading zeros, then 11 = 3, so (1 << 2) - 1 + 3 = 6; a lone
        // 1 gives 0.
        int leadingZeros = 0;
        while (true) {
            int bit = readBit(data, length, bitPosition);
            if (bit < 0) {
                return -1;
            }
            if (bit == 1) {
                break;
            }
            leadingZeros++;
        }
        int value = 0;
        for (int i = 0; i < leadingZeros; i++) {
            int bit = readBit(data, length, bitPosition);
            if (bit < 0) {
                return -1;
            }
            value = (value << 1) | bit;
        }
        return (1 << leadingZeros) - 1 + value;
    }

    private static int readBit(byte[] data, int length, int[] bitPosition) {
        int position = bitPosition[0];
        // Only length * 8 bits are readable, so a short header returns -1 instead of reading stale
        // bytes.
        if (position >= length * 8) {
            return -1;
        }
        bitPosition[0] = position + 1;
        // Bits are read most significant first within each byte.
        return (data[position >> 3] >> (7 - (position & 7))) & 1;
    }

    /** Builds the format from the SPS and PPS, which are its initialization data. */
    private void outputFormat() {
        ArrayList initializationData = new ArrayList();
        // Copies are trimmed to the stored length.
        initializationData.add(Arrays.copyOf(this.sps.data, this.sps.length));
        initializationData.add(Arrays.copyOf(this.pps.data, this.pps.length));
        SpsData spsData = StringUtils3.parseSps(3, this.sps.length, this.sps.data);
        TrackFormat builder = new TrackFormat();
        builder.containerMimeType = this.formatId;
        builder.label = MimeTypes.normalizeMimeType("video/mp2t");
        builder.description = "video/avc";
        // Profile, constraint flags and level in two-digit hex; profile 100, flags 0 and level 40
        // give "avc1.640028".
        builder.language = String.format("avc1.%02X%02X%02X", spsData.profileIdc, spsData.constraintFlags, spsData.levelIdc);
        builder.colorSpace = spsData.frameWidthMbs;
        builder.colorRange = spsData.frameHeightMbs;
        builder.drmHolder = new ColorInfo(spsData.checkLeft, spsData.checkTop, spsData.checkRight, null,
                spsData.widthMinus8 + 8, spsData.heightMinus8 + 8);
        builder.frameRateScale = spsData.pixelAspectRatio;
        builder.initDataList = initializationData;
        builder.maxHeight = spsData.checkBottom;
        this.output.format(new Format(builder));
        // After this, SPS and PPS are no longer fed or checked, and the buffers are reset to drop
        // their data.
        this.hasOutputFormat = true;
        this.seiReader.searchResult.setType(spsData.checkBottom);
        this.sps.reset();
        this.pps.reset();
    }
}
