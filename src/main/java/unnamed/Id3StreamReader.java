/*
 * Receives each packet's time through d and its payload through b, and b needs e to have created
 * the output track first. b writes the whole buffer to the output at once and then scans it for
 * start codes, so sample boundaries are reported as sizes counted back from the running byte
 * total. Until the format is known, the bytes from a sequence header through its extension are
 * copied into csdData, and outputFormat decodes them when the next start code closes them. User
 * data units are collected separately and handed to userDataReader.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;

/**
 * Reads an MPEG-2 video elementary stream: forwards all bytes to the output, cuts a sample at each
 * picture or sequence header, builds the format from the first sequence header and its extension,
 * and passes the closed captions of the user data to the caption reader.
 */
public final class Id3StreamReader implements ElementaryStreamReader {
    private static final int START_PICTURE = 0x00;
    private static final int START_SEQUENCE_HEADER = 0xB3;
    private static final int START_EXTENSION = 0xB5;
    private static final int START_GROUP = 0xB8;
    private static final int START_USER_DATA = 0xB2;
    /**
     * The scan skips these three prefix bytes, so onCsdStartCode writes them back into csdData
     * before each start code it keeps.
     */
    private static final byte[] START_CODE = {0, 0, 1};
    /**
     * Indexed by the low nibble of sequence header byte 7 minus one, so codes 1 to 8 land here and
     * any other code leaves the frame duration at 0.
     */
    private static final double[] FRAME_RATE_VALUES = {
        24000d / 1001, 24, 25, 30000d / 1001, 30, 50, 60000d / 1001, 60
    };

    public final SectionSource userDataReader;
    public final String containerMimeType;
    private final ByteReader userDataParsed;
    private final NalBuffer userData;
    /**
     * Scan state of StringUtils3.findStartCode that carries a prefix split across calls to b,
     * which is how a start code can begin before the current offset.
     */
    private final boolean[] prefixFlags;

    // The sequence header and extension collected until the format is known.
    private boolean csdFilling;
    /**
     * The count of bytes held in csdData. sequenceExtensionPosition is where the extension's
     * prefix starts in it, and stays 0 until one is seen.
     */
    private int csdLength;
    private int sequenceExtensionPosition;
    private byte[] csdData;

    private String formatId;
    private ResultSink output;
    private boolean hasOutputFormat;
    private long frameDurationUs;
    /**
     * Bytes forwarded to the output since the last reset. samplePosition is the value this count
     * had where the current sample's prefix began.
     */
    private long totalBytesWritten;
    private boolean startedFirstSample;
    private long pesTimeUs;
    private long samplePosition;
    private long sampleTimeUs;
    private boolean sampleIsKeyframe;
    private boolean sampleHasPicture;

    public Id3StreamReader(SectionSource userDataReader, String containerMimeType) {
        this.userDataReader = userDataReader;
        this.containerMimeType = containerMimeType;
        this.prefixFlags = new boolean[3];
        this.csdData = new byte[128];
        if (userDataReader != null) {
            this.userData = new NalBuffer(START_USER_DATA);
            this.userDataParsed = new ByteReader();
        } else {
            this.userData = null;
            this.userDataParsed = null;
        }
        this.pesTimeUs = -9223372036854775807L;
        this.sampleTimeUs = -9223372036854775807L;
    }

    /**
     * Clears the scan, CSD and timing state but keeps hasOutputFormat and frameDurationUs, so the
     * format is not output again.
     */
    @Override
    public void a() {
        StringUtils3.fill(this.prefixFlags);
        this.csdFilling = false;
        this.csdLength = 0;
        this.sequenceExtensionPosition = 0;
        if (this.userData != null) {
            this.userData.reset();
        }
        this.totalBytesWritten = 0;
        this.startedFirstSample = false;
        this.pesTimeUs = -9223372036854775807L;
        this.sampleTimeUs = -9223372036854775807L;
    }

    @Override
    public void e(PlayerCallbacks callbacks, TrackIdGenerator idGenerator) {
        // The new id has to exist before trackId and trackNumber are read.
        idGenerator.generateNewId();
        this.formatId = idGenerator.trackId;
        this.output = callbacks.createTrack(idGenerator.trackNumber, 2);
        if (this.userDataReader != null) {
            this.userDataReader.init(callbacks, idGenerator);
        }
    }

    @Override
    public void d(int flags, long timeUs) {
        this.pesTimeUs = timeUs;
    }

    @Override
    public void b(ByteReader data) {
        AppHelper.checkState(this.output != null);
        int offset = data.position;
        int limit = data.limit;
        byte[] dataArray = data.data;
        // The whole buffer goes out before scanning, so at a start code the bytes from it to limit
        // are already written and are subtracted from the sample size.
        this.totalBytesWritten += data.bytesLeft();
        this.output.sampleData(data.bytesLeft(), data);
        while (true) {
            int startCodeOffset = StringUtils3.findStartCode(dataArray, offset, limit, this.prefixFlags);
            if (startCodeOffset == limit) {
                if (!this.hasOutputFormat) {
                    onCsdData(dataArray, offset, limit);
                }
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
                // A negative distance means the prefix began in an earlier buffer, whose bytes
                // were already passed on in that call.
                int bytesAlreadyPassed = lengthToStartCode < 0 ? -lengthToStartCode : 0;
                if (onCsdStartCode(startCodeValue, bytesAlreadyPassed)) {
                    outputFormat();
                }
            }
            if (this.userData != null) {
                int bytesAlreadyPassed = 0;
                if (lengthToStartCode > 0) {
                    this.userData.append(offset, startCodeOffset, dataArray);
                } else {
                    bytesAlreadyPassed = -lengthToStartCode;
                }
                // A completed user data unit is passed on with the time of the sample it belongs
                // to.
                if (this.userData.finish(bytesAlreadyPassed)) {
                    int unescapedLength = StringUtils3.prefixLength(this.userData.length, this.userData.data);
                    this.userDataParsed.reset(unescapedLength, this.userData.data);
                    this.userDataReader.consume(this.sampleTimeUs, this.userDataParsed);
                }
                if (startCodeValue == START_USER_DATA && dataArray[startCodeOffset + 2] == 0x1) {
                    this.userData.start(startCodeValue);
                }
            }
            if (startCodeValue == START_PICTURE || startCodeValue == START_SEQUENCE_HEADER) {
                int bytesWrittenPastStartCode = limit - startCodeOffset;
                // Closes the previous sample only if it held a picture and the format is out. For
                // example, 5000 bytes written, a sample starting at 3000 and 200 bytes past the
                // start code give size 1800 and offset 200.
                if (this.startedFirstSample && this.sampleHasPicture && this.hasOutputFormat) {
                    int flags = this.sampleIsKeyframe ? 1 : 0;
                    int size = (int) (this.totalBytesWritten - this.samplePosition) - bytesWrittenPastStartCode;
                    this.output.sampleMetadata(this.sampleTimeUs, flags, size, bytesWrittenPastStartCode, null);
                }
                // A sequence header followed by a picture stays one sample, because the picture
                // opens a new sample only when the current one already has a picture.
                if (!this.startedFirstSample || this.sampleHasPicture) {
                    this.samplePosition = this.totalBytesWritten - bytesWrittenPastStartCode;
                    // The packet time is used once and then cleared. Without one, the time
                    // advances by one frame duration, and the first sample starts at 0.
                    this.sampleTimeUs = this.pesTimeUs != -9223372036854775807L
                            ? this.pesTimeUs
                            : (this.startedFirstSample ? this.sampleTimeUs + this.frameDurationUs : 0);
                    this.sampleIsKeyframe = false;
                    this.pesTimeUs = -9223372036854775807L;
                    this.startedFirstSample = true;
                }
                this.sampleHasPicture = startCodeValue == START_PICTURE;
            } else if (startCodeValue == START_GROUP) {
                this.sampleIsKeyframe = true;
            }
            offset = startCodeOffset + 3;
        }
    }

    /** At the end of the input the last picture is output whole. */
    @Override
    public void c(boolean isEndOfInput) {
        AppHelper.checkState(this.output != null);
        if (isEndOfInput) {
            int flags = this.sampleIsKeyframe ? 1 : 0;
            // The size is every byte written since samplePosition, and the keyframe flag comes
            // from any group header seen during this sample.
            int size = (int) (this.totalBytesWritten - this.samplePosition);
            this.output.sampleMetadata(this.sampleTimeUs, flags, size, 0, null);
        }
    }

    /** True when the sequence header and its extension are complete. */
    private boolean onCsdStartCode(int startCodeValue, int bytesAlreadyPassed) {
        // The first start code after the sequence header may be an extension, whose position is
        // recorded. Any other start code then closes the CSD without adding its own prefix and
        // reports completion.
        if (this.csdFilling) {
            // Drops the prefix bytes already copied from an earlier buffer, because START_CODE
            // below adds the full prefix.
            this.csdLength -= bytesAlreadyPassed;
            if (this.sequenceExtensionPosition == 0 && startCodeValue == START_EXTENSION) {
                this.sequenceExtensionPosition = this.csdLength;
            } else {
                this.csdFilling = false;
                return true;
            }
        } else if (startCodeValue == START_SEQUENCE_HEADER) {
            this.csdFilling = true;
        }
        onCsdData(START_CODE, 0, START_CODE.length);
        return false;
    }

    private void onCsdData(byte[] newData, int offset, int limit) {
        if (!this.csdFilling) {
            return;
        }
        int readLength = limit - offset;
        if (this.csdData.length < this.csdLength + readLength) {
            this.csdData = Arrays.copyOf(this.csdData, (this.csdLength + readLength) * 2);
        }
        System.arraycopy(newData, offset, this.csdData, this.csdLength, readLength);
        this.csdLength += readLength;
    }

    /** Builds the format from the sequence header: size, aspect ratio and frame rate. */
    private void outputFormat() {
        byte[] csd = Arrays.copyOf(this.csdData, this.csdLength);
        // Bytes 0 to 3 are the prefix and header code. Width and height take 12 bits each from
        // bytes 4 to 6; for example, 2D 02 40 gives 720 by 576.
        int firstByte = csd[4] & 0xFF;
        int secondByte = csd[5] & 0xFF;
        int thirdByte = csd[6] & 0xFF;
        int width = (firstByte << 4) | (secondByte >> 4);
        int height = (secondByte & 0x0F) << 8 | thirdByte;
        float pixelWidthHeightRatio = 1f;
        int aspectRatioCode = (csd[7] & 0xF0) >> 4;
        // The high nibble of byte 7 picks a pixel ratio. Code 3 at 720 by 576 gives 16·576 /
        // (9·720) ≈ 1.42, and other codes keep 1.
        switch (aspectRatioCode) {
            case 2:
                pixelWidthHeightRatio = (4 * height) / (float) (3 * width);
                break;
            case 3:
                pixelWidthHeightRatio = (16 * height) / (float) (9 * width);
                break;
            case 4:
                pixelWidthHeightRatio = (121 * height) / (float) (100 * width);
                break;
            default:
                break;
        }
        TrackFormat builder = new TrackFormat();
        builder.containerMimeType = this.formatId;
        builder.label = MimeTypes.normalizeMimeType(this.containerMimeType);
        builder.description = "video/mpeg2";
        // The builder's colorSpace and colorRange fields receive the width and height, and
        // frameRateScale receives the pixel ratio.
        builder.colorSpace = width;
        builder.colorRange = height;
        builder.frameRateScale = pixelWidthHeightRatio;
        builder.initDataList = Collections.singletonList(csd);
        this.output.format(new Format(builder));
        long frameDurationUs = 0;
        int frameRateCodeMinusOne = (csd[7] & 0x0F) - 1;
        if (0 <= frameRateCodeMinusOne && frameRateCodeMinusOne < FRAME_RATE_VALUES.length) {
            double frameRate = FRAME_RATE_VALUES[frameRateCodeMinusOne];
            // Byte 9 of the extension holds n in bits 5 to 6 and d in bits 0 to 4. Equal values
            // leave the rate as it is; otherwise it is scaled by (n+1)/(d+1). Code 3 unscaled
            // gives 25 frames per second and 40000 µs per frame.
            int frameRateExtensionN = (csd[this.sequenceExtensionPosition + 9] & 0x60) >> 5;
            int frameRateExtensionD = csd[this.sequenceExtensionPosition + 9] & 0x1F;
            if (frameRateExtensionN != frameRateExtensionD) {
                frameRate *= (frameRateExtensionN + 1d) / (frameRateExtensionD + 1);
            }
            frameDurationUs = (long) (1000000L / frameRate);
        }
        this.frameDurationUs = frameDurationUs;
        this.hasOutputFormat = true;
    }
}
