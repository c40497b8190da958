package unnamed;

import java.util.Arrays;

/**
 * What an H.264 sequence parameter set says about the video: its size in pixels
 * (frameWidthMbs × frameHeightMbs), the luma and chroma bit depths less 8 (widthMinus8,
 * heightMinus8), its colour space, range and transfer (checkLeft, checkTop, checkRight; -1 when
 * not given), the most frames a decoder may hold back for reordering (checkBottom), the pixel
 * aspect ratio and the profile, constraint flags and level. Also holds what reading parameter
 * sets needs: removing emulation prevention bytes and reading Exp-Golomb codes.
 */
public final class SpsData {
    /** Pixel aspect ratios by aspect_ratio_idc (H.264 table E-1, also used by H.265). */
    public static final float[] ASPECT_RATIO_IDC_VALUES = {
        1f, 1f, 1.0909091f, 0.90909094f, 1.4545455f, 1.2121212f, 2.1818182f, 1.8181819f, 2.909091f,
        2.4242425f, 1.6363636f, 1.3636364f, 1.939394f, 1.6161616f, 1.3333334f, 1.5f, 2f
    };
    /** aspect_ratio_idc value telling that the ratio follows as its own width and height. */
    private static final int EXTENDED_SAR = 0xFF;

    public final int profileIdc;
    public final int constraintFlags;
    public final int levelIdc;
    public final int frameWidthMbs;
    public final int frameHeightMbs;
    public final int widthMinus8;
    public final int heightMinus8;
    public final int checkLeft;
    public final int checkTop;
    public final int checkRight;
    public final int checkBottom;
    public final float pixelAspectRatio;

    public SpsData(int profileIdc, int constraintFlags, int levelIdc, int frameWidthMbs, int frameHeightMbs,
            int widthMinus8, int heightMinus8, int checkLeft, int checkTop, int checkRight, int checkBottom,
            float pixelAspectRatio) {
        this.profileIdc = profileIdc;
        this.constraintFlags = constraintFlags;
        this.levelIdc = levelIdc;
        this.frameWidthMbs = frameWidthMbs;
        this.frameHeightMbs = frameHeightMbs;
        this.widthMinus8 = widthMinus8;
        this.heightMinus8 = heightMinus8;
        this.checkLeft = checkLeft;
        this.checkTop = checkTop;
        this.checkRight = checkRight;
        this.checkBottom = checkBottom;
        this.pixelAspectRatio = pixelAspectRatio;
    }

    /** Parses the SPS NAL unit (with its one-byte header) from offset up to limit of data. */
    public static SpsData parse(byte[] data, int offset, int limit) {
        BitReader bits = unescapedReader(data, offset + 1, limit);
        int profileIdc = bits.readBits(8);
        int constraintFlags = bits.readBits(8);
        int levelIdc = bits.readBits(8);
        readUe(bits); // seq_parameter_set_id
        int chromaFormatIdc = 1;
        int bitDepthLumaMinus8 = 0;
        int bitDepthChromaMinus8 = 0;
        if (profileIdc == 100 || profileIdc == 110 || profileIdc == 122 || profileIdc == 244 || profileIdc == 44
                || profileIdc == 83 || profileIdc == 86 || profileIdc == 118 || profileIdc == 128 || profileIdc == 138) {
            chromaFormatIdc = readUe(bits);
            if (chromaFormatIdc == 3) {
                bits.skipBits(1); // separate_colour_plane_flag
            }
            bitDepthLumaMinus8 = readUe(bits);
            bitDepthChromaMinus8 = readUe(bits);
            bits.skipBits(1); // qpprime_y_zero_transform_bypass_flag
            if (bits.readBit()) { // seq_scaling_matrix_present_flag
                int lists = chromaFormatIdc != 3 ? 8 : 12;
                for (int i = 0; i < lists; i++) {
                    if (bits.readBit()) {
                        skipScalingList(bits, i < 6 ? 16 : 64);
                    }
                }
            }
        }
        readUe(bits); // log2_max_frame_num_minus4
        int picOrderCntType = readUe(bits);
        if (picOrderCntType == 0) {
            readUe(bits); // log2_max_pic_order_cnt_lsb_minus4
        } else if (picOrderCntType == 1) {
            bits.skipBits(1); // delta_pic_order_always_zero_flag
            readSe(bits); // offset_for_non_ref_pic
            readSe(bits); // offset_for_top_to_bottom_field
            long refFramesInCycle = readUe(bits);
            for (int i = 0; i < refFramesInCycle; i++) {
                readUe(bits); // offset_for_ref_frame[i]
            }
        }
        readUe(bits); // max_num_ref_frames
        bits.skipBits(1); // gaps_in_frame_num_value_allowed_flag
        int picWidthInMbs = readUe(bits) + 1;
        int picHeightInMapUnits = readUe(bits) + 1;
        boolean frameMbsOnly = bits.readBit();
        int frameHeightInMbs = (2 - (frameMbsOnly ? 1 : 0)) * picHeightInMapUnits;
        if (!frameMbsOnly) {
            bits.skipBits(1); // mb_adaptive_frame_field_flag
        }
        bits.skipBits(1); // direct_8x8_inference_flag
        int width = picWidthInMbs * 16;
        int height = frameHeightInMbs * 16;
        if (bits.readBit()) { // frame_cropping_flag
            int cropLeft = readUe(bits);
            int cropRight = readUe(bits);
            int cropTop = readUe(bits);
            int cropBottom = readUe(bits);
            int cropUnitX;
            int cropUnitY;
            if (chromaFormatIdc == 0) {
                cropUnitX = 1;
                cropUnitY = 2 - (frameMbsOnly ? 1 : 0);
            } else {
                cropUnitX = chromaFormatIdc == 3 ? 1 : 2;
                cropUnitY = (chromaFormatIdc == 1 ? 2 : 1) * (2 - (frameMbsOnly ? 1 : 0));
            }
            width -= (cropLeft + cropRight) * cropUnitX;
            height -= (cropTop + cropBottom) * cropUnitY;
        }
        int colorSpace = -1;
        int colorRange = -1;
        int colorTransfer = -1;
        float pixelAspectRatio = 1f;
        // Without a bitstream restriction, streams of these profiles with constraint_set3_flag
        // reorder no frames; any other may reorder up to the largest picture buffer (16 frames).
        boolean set3 = (constraintFlags & 0x10) != 0;
        int maxNumReorderFrames = set3 && (profileIdc == 44 || profileIdc == 86 || profileIdc == 100
                || profileIdc == 110 || profileIdc == 122 || profileIdc == 244) ? 0 : 16;
        if (bits.readBit()) { // vui_parameters_present_flag
            if (bits.readBit()) { // aspect_ratio_info_present_flag
                pixelAspectRatio = readAspectRatio(bits);
            }
            if (bits.readBit()) { // overscan_info_present_flag
                bits.skipBits(1);
            }
            if (bits.readBit()) { // video_signal_type_present_flag
                bits.skipBits(3); // video_format
                colorRange = bits.readBit() ? 1 : 2;
                if (bits.readBit()) { // colour_description_present_flag
                    int colorPrimaries = bits.readBits(8);
                    int transferCharacteristics = bits.readBits(8);
                    bits.skipBits(8); // matrix_coefficients
                    colorSpace = colorSpaceOf(colorPrimaries);
                    colorTransfer = colorTransferOf(transferCharacteristics);
                }
            }
            if (bits.readBit()) { // chroma_loc_info_present_flag
                readUe(bits);
                readUe(bits);
            }
            if (bits.readBit()) { // timing_info_present_flag
                bits.skipBits(65);
            }
            boolean nalHrd = bits.readBit();
            if (nalHrd) {
                skipHrdParameters(bits);
            }
            boolean vclHrd = bits.readBit();
            if (vclHrd) {
                skipHrdParameters(bits);
            }
            if (nalHrd || vclHrd) {
                bits.skipBits(1); // low_delay_hrd_flag
            }
            bits.skipBits(1); // pic_struct_present_flag
            if (bits.readBit()) { // bitstream_restriction_flag
                bits.skipBits(1); // motion_vectors_over_pic_boundaries_flag
                readUe(bits); // max_bytes_per_pic_denom
                readUe(bits); // max_bits_per_mb_denom
                readUe(bits); // log2_max_mv_length_horizontal
                readUe(bits); // log2_max_mv_length_vertical
                maxNumReorderFrames = readUe(bits);
                readUe(bits); // max_dec_frame_buffering
            }
        }
        return new SpsData(profileIdc, constraintFlags, levelIdc, width, height, bitDepthLumaMinus8,
                bitDepthChromaMinus8, colorSpace, colorRange, colorTransfer, maxNumReorderFrames, pixelAspectRatio);
    }

    /**
     * Removes the emulation prevention bytes (the 3 of each 0x000003) from data up to limit, in
     * place, and returns the new length.
     */
    public static int unescape(byte[] data, int limit) {
        int out = 0;
        int zeros = 0;
        for (int in = 0; in < limit; in++) {
            byte b = data[in];
            if (zeros >= 2 && b == 3) {
                zeros = 0;
                continue;
            }
            data[out++] = b;
            zeros = b == 0 ? zeros + 1 : 0;
        }
        return out;
    }

    /** A reader over an unescaped copy of data from offset up to limit. */
    public static BitReader unescapedReader(byte[] data, int offset, int limit) {
        byte[] copy = Arrays.copyOfRange(data, offset, limit);
        return new BitReader(unescape(copy, copy.length), copy);
    }

    /** Reads an unsigned Exp-Golomb code. */
    public static int readUe(BitReader bits) {
        int leadingZeros = 0;
        while (!bits.readBit()) {
            leadingZeros++;
        }
        return (1 << leadingZeros) - 1 + (leadingZeros > 0 ? bits.readBits(leadingZeros) : 0);
    }

    /** Reads a signed Exp-Golomb code. */
    public static int readSe(BitReader bits) {
        int codeNum = readUe(bits);
        return ((codeNum + 1) / 2) * (codeNum % 2 == 0 ? -1 : 1);
    }

    /** Reads aspect_ratio_idc, and the explicit ratio it may announce, as a pixel aspect ratio. */
    public static float readAspectRatio(BitReader bits) {
        int aspectRatioIdc = bits.readBits(8);
        if (aspectRatioIdc == EXTENDED_SAR) {
            int sarWidth = bits.readBits(16);
            int sarHeight = bits.readBits(16);
            return sarWidth != 0 && sarHeight != 0 ? (float) sarWidth / sarHeight : 1f;
        }
        return aspectRatioIdc < ASPECT_RATIO_IDC_VALUES.length ? ASPECT_RATIO_IDC_VALUES[aspectRatioIdc] : 1f;
    }

    /** The colour space of ISO colour primaries: 1 for BT.709, 2 for BT.601, 6 for BT.2020, else -1. */
    public static int colorSpaceOf(int colorPrimaries) {
        switch (colorPrimaries) {
            case 1:
                return 1;
            case 4:
            case 5:
            case 6:
            case 7:
                return 2;
            case 9:
                return 6;
            default:
                return -1;
        }
    }

    /** The colour transfer of ISO transfer characteristics: SDR 3, gamma 2.2 10, sRGB 2, PQ 6, HLG 7, else -1. */
    public static int colorTransferOf(int transferCharacteristics) {
        switch (transferCharacteristics) {
            case 1:
            case 6:
            case 7:
                return 3;
            case 4:
                return 10;
            case 13:
                return 2;
            case 16:
                return 6;
            case 18:
                return 7;
            default:
                return -1;
        }
    }

    private static void skipScalingList(BitReader bits, int size) {
        int lastScale = 8;
        int nextScale = 8;
        for (int i = 0; i < size; i++) {
            if (nextScale != 0) {
                int deltaScale = readSe(bits);
                nextScale = (lastScale + deltaScale + 256) % 256;
            }
            lastScale = nextScale == 0 ? lastScale : nextScale;
        }
    }

    private static void skipHrdParameters(BitReader bits) {
        int cpbCountMinus1 = readUe(bits);
        bits.skipBits(8); // bit_rate_scale, cpb_size_scale
        for (int i = 0; i <= cpbCountMinus1; i++) {
            readUe(bits); // bit_rate_value_minus1
            readUe(bits); // cpb_size_value_minus1
            bits.skipBits(1); // cbr_flag
        }
        bits.skipBits(20); // four delay and length fields of 5 bits
    }
}
