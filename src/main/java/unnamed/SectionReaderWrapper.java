/*
 * Splits an MPEG-4 Part 2 video stream into samples while passing every byte through to the output
 * track unchanged. Each chunk given to b is scanned for start codes, and the bytes before each
 * code feed, in order, the configuration collector (until the format is out), the plane
 * coding-type reader and the user data buffer. At each start code, onSampleDataEnd closes the open
 * sample at its absolute end position, then onSampleStartCode opens the next one at the latest
 * time set by d. e must run before b or c, which both check that the output exists; a clears the
 * start-code search, configuration, sample, user data, byte count and time for a new stream.
 */
package unnamed;

import android.util.Log;

import java.util.Arrays;
import java.util.Collections;

/**
 * Reads an MPEG-4 Part 2 (H.263) video elementary stream: forwards all bytes to the output, cuts
 * a sample at each video object plane, builds the format from the first video object layer, and
 * passes the closed captions of the user data to the caption reader.
 */
public final class SectionReaderWrapper implements ElementaryStreamReader {
    private static final String TAG = "H263Reader";

    private static final int START_CODE_VALUE_VISUAL_OBJECT_SEQUENCE = 0xB0;
    private static final int START_CODE_VALUE_USER_DATA = 0xB2;
    private static final int START_CODE_VALUE_GROUP_OF_VOP = 0xB3;
    private static final int START_CODE_VALUE_VISUAL_OBJECT = 0xB5;
    private static final int START_CODE_VALUE_VOP = 0xB6;
    private static final int START_CODE_VALUE_MAX_VIDEO_OBJECT = 0x1F;
    private static final int START_CODE_VALUE_MIN_VIDEO_OBJECT_LAYER = 0x20;
    /**
     * Indexed by the 4-bit aspect_ratio_info: values 7 to 14 fall outside the table and count as
     * invalid, and 15 means an explicit width and height follow.
     */
    private static final float[] PIXEL_WIDTH_HEIGHT_RATIO_BY_ASPECT_RATIO_INFO = {
        1f, 1f, 12 / 11f, 10 / 11f, 16 / 11f, 40 / 33f, 1f
    };
    /**
     * Segments handed to onCsdData begin at the start code's value byte, so this prefix is
     * appended separately for each start code the configuration keeps.
     */
    private static final byte[] START_CODE = {0, 0, 1};

    /**
     * Configuration states, advanced by one per start code in onCsdStartCode; an unexpected code
     * at any middle state goes back to state 0.
     */
    private static final int STATE_SKIP_TO_VISUAL_OBJECT_SEQUENCE_START = 0;
    private static final int STATE_EXPECT_VISUAL_OBJECT_START = 1;
    private static final int STATE_EXPECT_VIDEO_OBJECT_START = 2;
    private static final int STATE_EXPECT_VIDEO_OBJECT_LAYER_START = 3;
    private static final int STATE_WAIT_FOR_VOP_START = 4;

    public final SectionSource userDataReader;
    private final ByteReader userDataParsed;
    private final NalBuffer userData;
    /**
     * Kept between calls and passed to each findStartCode; a code found before offset (negative
     * lengthToStartCode) began in an earlier chunk.
     */
    private final boolean[] prefixFlags;

    // The configuration (visual object sequence up to the first plane) collected for the format.
    private boolean csdFilling;
    private int csdState;
    private int csdLength;
    /**
     * Offset in csdData where the video object layer's start code prefix begins.
     */
    private int volStartPosition;
    private byte[] csdData;

    // The sample being cut.
    private int startCodeValue;
    private boolean readingSample;
    private boolean lookingForVopCodingType;
    private boolean sampleIsKeyframe;
    /**
     * Bytes of the current plane already passed without reaching its coding-type byte.
     */
    private int vopBytesRead;
    private long samplePosition;
    private long sampleTimeUs;

    private ResultSink output;
    private String formatId;
    private boolean hasOutputFormat;
    private long totalBytesWritten;
    /**
     * -9223372036854775807 means no time yet; a sample opened with it is never output.
     */
    private long pesTimeUs;

    public SectionReaderWrapper(SectionSource userDataReader) {
        this.userDataReader = userDataReader;
        this.prefixFlags = new boolean[3];
        this.csdData = new byte[128];
        this.pesTimeUs = -9223372036854775807L;
        // The user data buffer and parser exist only with a caption reader, and every later use
        // checks userData for null.
        if (userDataReader != null) {
            this.userData = new NalBuffer(START_CODE_VALUE_USER_DATA);
            this.userDataParsed = new ByteReader();
        } else {
            this.userData = null;
            this.userDataParsed = null;
        }
    }

    @Override
    public void a() {
        StringUtils3.fill(this.prefixFlags);
        resetCsd();
        resetSample();
        if (this.userData != null) {
            this.userData.reset();
        }
        this.totalBytesWritten = 0;
        this.pesTimeUs = -9223372036854775807L;
    }

    @Override
    public void e(PlayerCallbacks callbacks, TrackIdGenerator idGenerator) {
        // A new id is made first so trackId and trackNumber read below belong to this track.
        idGenerator.generateNewId();
        this.formatId = idGenerator.trackId;
        this.output = callbacks.createTrack(idGenerator.trackNumber, 2);
        if (this.userDataReader != null) {
            this.userDataReader.init(callbacks, idGenerator);
        }
    }

    @Override
    public void d(int flags, long timeUs) {
        // Only the time is kept; each sample opened after this call takes it.
        this.pesTimeUs = timeUs;
    }

    @Override
    public void b(ByteReader data) {
        AppHelper.checkState(this.output != null);
        int offset = data.position;
        int limit = data.limit;
        byte[] dataArray = data.data;
        // Counted before scanning, so during the loop totalBytesWritten is the absolute position
        // of limit.
        this.totalBytesWritten += data.bytesLeft();
        // The whole chunk is written before any of its sample metadata; each sample's end is then
        // given as a count of bytes written after it.
        this.output.sampleData(data.bytesLeft(), data);
        while (true) {
            int startCodeOffset = StringUtils3.findStartCode(dataArray, offset, limit, this.prefixFlags);
            // No further start code in this chunk: the rest goes to every consumer and the scan
            // continues with the next chunk.
            if (startCodeOffset == limit) {
                if (!this.hasOutputFormat) {
                    onCsdData(dataArray, offset, limit);
                }
                onSampleData(dataArray, offset, limit);
                if (this.userData != null) {
                    this.userData.append(offset, limit, dataArray);
                }
                return;
            }
            int startCodeValue = dataArray[startCodeOffset + 3] & 0xFF;
            int lengthToStartCode = startCodeOffset - offset;
            if (!this.hasOutputFormat) {
                if (lengthToStartCode > 0) {
                    onCsdData(dataArray, offset, startCodeOffset);
                }
                // A negative distance means that many prefix bytes were already copied into the
                // configuration in an earlier chunk; for example, 00 00 at the end of one chunk
                // gives -2, trimmed if the configuration ends here.
                int bytesAlreadyPassed = lengthToStartCode < 0 ? -lengthToStartCode : 0;
                if (onCsdStartCode(startCodeValue, bytesAlreadyPassed)) {
                    outputFormat();
                    // Set once, so configuration bytes stop being collected for the rest of the
                    // stream.
                    this.hasOutputFormat = true;
                }
            }
            onSampleData(dataArray, offset, startCodeOffset);
            if (this.userData != null) {
                int bytesAlreadyPassed = 0;
                if (lengthToStartCode > 0) {
                    this.userData.append(offset, startCodeOffset, dataArray);
                } else {
                    bytesAlreadyPassed = -lengthToStartCode;
                }
                // When a user data unit is complete, its bytes up to the length from prefixLength
                // go to the caption reader with the current PES time.
                if (this.userData.finish(bytesAlreadyPassed)) {
                    int unescapedLength = StringUtils3.prefixLength(this.userData.length, this.userData.data);
                    this.userDataParsed.reset(unescapedLength, this.userData.data);
                    this.userDataReader.consume(this.pesTimeUs, this.userDataParsed);
                }
                if (startCodeValue == START_CODE_VALUE_USER_DATA && dataArray[startCodeOffset + 2] == 0x1) {
                    this.userData.start(startCodeValue);
                }
            }
            // Example: totalBytesWritten 5000, limit 1000, code at 940 gives 60 bytes past and an
            // end position of 4940.
            int bytesWrittenPastPosition = limit - startCodeOffset;
            long absolutePosition = this.totalBytesWritten - bytesWrittenPastPosition;
            // Closing must come first, because onSampleStartCode overwrites startCodeValue and
            // sampleTimeUs of the sample being closed.
            onSampleDataEnd(absolutePosition, bytesWrittenPastPosition);
            onSampleStartCode(startCodeValue, this.pesTimeUs);
            // Resumes after the prefix, so the value byte is the first byte of the next segment.
            offset = startCodeOffset + 3;
        }
    }

    @Override
    public void c(boolean isEndOfInput) {
        AppHelper.checkState(this.output != null);
        if (isEndOfInput) {
            // At end of input the open sample ends at the total count with nothing after it;
            // resetSample then clears startCodeValue so it is not output again.
            onSampleDataEnd(this.totalBytesWritten, 0);
            resetSample();
        }
    }

    private void resetCsd() {
        this.csdFilling = false;
        this.csdLength = 0;
        this.csdState = STATE_SKIP_TO_VISUAL_OBJECT_SEQUENCE_START;
    }

    /** True once the configuration is complete, at the first group of planes or visual object after the layer. */
    private boolean onCsdStartCode(int startCodeValue, int bytesAlreadyPassed) {
        switch (this.csdState) {
            case STATE_SKIP_TO_VISUAL_OBJECT_SEQUENCE_START:
                if (startCodeValue == START_CODE_VALUE_VISUAL_OBJECT_SEQUENCE) {
                    this.csdState = STATE_EXPECT_VISUAL_OBJECT_START;
                    this.csdFilling = true;
                }
                break;
            case STATE_EXPECT_VISUAL_OBJECT_START:
                if (startCodeValue != START_CODE_VALUE_VISUAL_OBJECT) {
                    Log.w(TAG, "Unexpected start code value");
                    resetCsd();
                } else {
                    this.csdState = STATE_EXPECT_VIDEO_OBJECT_START;
                }
                break;
            case STATE_EXPECT_VIDEO_OBJECT_START:
                if (startCodeValue > START_CODE_VALUE_MAX_VIDEO_OBJECT) {
                    Log.w(TAG, "Unexpected start code value");
                    resetCsd();
                } else {
                    this.csdState = STATE_EXPECT_VIDEO_OBJECT_LAYER_START;
                }
                break;
            case STATE_EXPECT_VIDEO_OBJECT_LAYER_START:
                if ((startCodeValue & 0xF0) != START_CODE_VALUE_MIN_VIDEO_OBJECT_LAYER) {
                    Log.w(TAG, "Unexpected start code value");
                    resetCsd();
                } else {
                    // Recorded before the prefix is appended below, so the prefix lands at this
                    // offset.
                    this.volStartPosition = this.csdLength;
                    this.csdState = STATE_WAIT_FOR_VOP_START;
                }
                break;
            default:
                if (startCodeValue == START_CODE_VALUE_GROUP_OF_VOP || startCodeValue == START_CODE_VALUE_VISUAL_OBJECT) {
                    // The ending code is not stored: its prefix bytes already copied are taken
                    // back and the return skips appending its prefix.
                    this.csdLength -= bytesAlreadyPassed;
                    this.csdFilling = false;
                    return true;
                }
                break;
        }
        // In state 0 csdFilling is still false, so prefixes are kept only from the visual object
        // sequence code onward.
        onCsdData(START_CODE, 0, START_CODE.length);
        return false;
    }

    private void onCsdData(byte[] newData, int offset, int limit) {
        // Bytes before a visual object sequence and after the format is built are ignored.
        if (!this.csdFilling) {
            return;
        }
        int readLength = limit - offset;
        // Grows to twice the needed length: capacity 128 holding 120 bytes plus 20 new becomes
        // 280.
        if (this.csdData.length < this.csdLength + readLength) {
            this.csdData = Arrays.copyOf(this.csdData, (this.csdLength + readLength) * 2);
        }
        System.arraycopy(newData, offset, this.csdData, this.csdLength, readLength);
        this.csdLength += readLength;
    }

    /** Reads size and aspect ratio from the video object layer header. */
    private void outputFormat() {
        // Copied at its exact length so the initialisation data holds only collected bytes.
        byte[] csd = Arrays.copyOf(this.csdData, this.csdLength);
        BitReader buffer = new BitReader(csd.length, csd);
        buffer.skipBits((this.volStartPosition + 4) * 8); // up to and past the layer's start code
        buffer.skipBits(1); // random_accessible_vol
        buffer.skipBits(8); // video_object_type_indication
        if (buffer.readBit()) {
            buffer.skipBits(4); // video_object_layer_verid
            buffer.skipBits(3); // video_object_layer_priority
        }
        float pixelWidthHeightRatio;
        int aspectRatioInfo = buffer.readBits(4);
        if (aspectRatioInfo == 0x0F) {
            int parWidth = buffer.readBits(8);
            int parHeight = buffer.readBits(8);
            if (parHeight == 0) {
                Log.w(TAG, "Invalid aspect ratio");
                pixelWidthHeightRatio = 1f;
            } else {
                pixelWidthHeightRatio = (float) parWidth / parHeight;
            }
        } else if (aspectRatioInfo < PIXEL_WIDTH_HEIGHT_RATIO_BY_ASPECT_RATIO_INFO.length) {
            pixelWidthHeightRatio = PIXEL_WIDTH_HEIGHT_RATIO_BY_ASPECT_RATIO_INFO[aspectRatioInfo];
        } else {
            Log.w(TAG, "Invalid aspect ratio");
            pixelWidthHeightRatio = 1f;
        }
        if (buffer.readBit()) { // vol_control_parameters
            buffer.skipBits(2); // chroma_format
            buffer.skipBits(1); // low_delay
            if (buffer.readBit()) { // vbv_parameters
                buffer.skipBits(79);
            }
        }
        int videoObjectLayerShape = buffer.readBits(2);
        if (videoObjectLayerShape != 0) {
            Log.w(TAG, "Unhandled video object layer shape");
        }
        buffer.skipBits(1); // marker_bit
        int vopTimeIncrementResolution = buffer.readBits(16);
        buffer.skipBits(1); // marker_bit
        if (buffer.readBit()) { // fixed_vop_rate
            // fixed_vop_time_increment takes as many bits as resolution minus one needs: 30 gives
            // 29, which shifts to zero in 5 steps, so 5 bits; 1 gives 0 bits.
            if (vopTimeIncrementResolution == 0) {
                Log.w(TAG, "Invalid vop_increment_time_resolution");
            } else {
                vopTimeIncrementResolution--;
                int numBits = 0;
                while (vopTimeIncrementResolution > 0) {
                    numBits++;
                    vopTimeIncrementResolution >>= 1;
                }
                buffer.skipBits(numBits); // fixed_vop_time_increment
            }
        }
        buffer.skipBits(1); // marker_bit
        int videoObjectLayerWidth = buffer.readBits(13);
        buffer.skipBits(1); // marker_bit
        int videoObjectLayerHeight = buffer.readBits(13);
        TrackFormat builder = new TrackFormat();
        builder.containerMimeType = this.formatId;
        builder.description = "video/mp4v-es";
        builder.colorSpace = videoObjectLayerWidth;
        builder.colorRange = videoObjectLayerHeight;
        builder.frameRateScale = pixelWidthHeightRatio;
        // The whole configuration, from the visual object sequence to the end of the layer, is the
        // single initialisation data entry.
        builder.initDataList = Collections.singletonList(csd);
        this.output.format(new Format(builder));
    }

    private void resetSample() {
        this.readingSample = false;
        this.lookingForVopCodingType = false;
        this.sampleIsKeyframe = false;
        this.startCodeValue = -1;
    }

    private void onSampleStartCode(int startCodeValue, long pesTimeUs) {
        this.startCodeValue = startCodeValue;
        this.sampleIsKeyframe = false;
        // A group of planes also opens reading, but only a plane is ever output, by the check in
        // onSampleDataEnd.
        this.readingSample = startCodeValue == START_CODE_VALUE_VOP || startCodeValue == START_CODE_VALUE_GROUP_OF_VOP;
        this.lookingForVopCodingType = startCodeValue == START_CODE_VALUE_VOP;
        this.vopBytesRead = 0;
        this.sampleTimeUs = pesTimeUs;
    }

    /** Reads the plane's coding type, two bits after its start code: 0 is an intra (key) plane. */
    private void onSampleData(byte[] data, int offset, int limit) {
        if (this.lookingForVopCodingType) {
            // The coding-type byte follows the value byte, the segment's first byte, hence offset
            // + 1, less the plane bytes passed in earlier segments. Example: a chunk ending right
            // after the value byte gives headerOffset equal to limit, vopBytesRead becomes 1, and
            // the next chunk reads at its offset 0.
            int headerOffset = offset + 1 - this.vopBytesRead;
            if (headerOffset < limit) {
                // The top two bits are the coding type.
                this.sampleIsKeyframe = ((data[headerOffset] & 0xC0) >> 6) == 0;
                this.lookingForVopCodingType = false;
            } else {
                this.vopBytesRead += limit - offset;
            }
        }
    }

    private void onSampleDataEnd(long position, int bytesWrittenPastPosition) {
        // Only a plane with a time is output, and only after the format so metadata never precedes
        // it.
        if (this.startCodeValue == START_CODE_VALUE_VOP && this.hasOutputFormat && this.readingSample
                && this.sampleTimeUs != -9223372036854775807L) {
            int size = (int) (position - this.samplePosition);
            int flags = this.sampleIsKeyframe ? 1 : 0;
            this.output.sampleMetadata(this.sampleTimeUs, flags, size, bytesWrittenPastPosition, null);
        }
        // The end of a group of planes does not move the start, so its header joins the next
        // plane's sample: group at 100, plane at 120, next code at 500 gives one sample of 400
        // bytes from 100.
        if (this.startCodeValue != START_CODE_VALUE_GROUP_OF_VOP) {
            this.samplePosition = position;
        }
    }
}
