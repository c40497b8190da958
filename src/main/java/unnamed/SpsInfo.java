package unnamed;

/**
 * What an H.265 sequence parameter set says about the video. The fields keep the names their
 * readers use: colorSpace × colorRange is the size in pixels after the conformance window and
 * colorTransfer × rotationDegrees the decoded size; bitDepth, profile and colorModel are the
 * colour space, range and transfer (-1 when not given); boxHeightBase and boxWidthBase are the
 * luma and chroma bit depths less 8; frameRateScale is the pixel aspect ratio; maxHeight the most
 * pictures a decoder may hold back for reordering; delay the number of temporal sub-layers less 1.
 */
public final class SpsInfo {
    public final ProfileInfo profileInfo;
    public final int colorSpace;
    public final int colorRange;
    public final int colorTransfer;
    public final int rotationDegrees;
    public final int bitDepth;
    public final int profile;
    public final int colorModel;
    public final int boxHeightBase;
    public final int boxWidthBase;
    public final float frameRateScale;
    public final int maxHeight;
    public final int delay;

    public SpsInfo(ProfileInfo profileInfo, int colorSpace, int colorRange, int colorTransfer, int rotationDegrees,
            int bitDepth, int profile, int colorModel, int boxHeightBase, int boxWidthBase, float frameRateScale,
            int maxHeight, int delay) {
        this.profileInfo = profileInfo;
        this.colorSpace = colorSpace;
        this.colorRange = colorRange;
        this.colorTransfer = colorTransfer;
        this.rotationDegrees = rotationDegrees;
        this.bitDepth = bitDepth;
        this.profile = profile;
        this.colorModel = colorModel;
        this.boxHeightBase = boxHeightBase;
        this.boxWidthBase = boxWidthBase;
        this.frameRateScale = frameRateScale;
        this.maxHeight = maxHeight;
        this.delay = delay;
    }

    /** Parses the SPS NAL unit (with its two-byte header) from offset up to limit of data. */
    public static SpsInfo parse(byte[] data, int offset, int limit) {
        BitReader bits = SpsData.unescapedReader(data, offset + 2, limit);
        bits.skipBits(4); // sps_video_parameter_set_id
        int maxSubLayersMinus1 = bits.readBits(3);
        bits.skipBits(1); // sps_temporal_id_nesting_flag
        ProfileInfo profileInfo = parseProfileTierLevel(bits, maxSubLayersMinus1);
        SpsData.readUe(bits); // sps_seq_parameter_set_id
        int chromaFormatIdc = SpsData.readUe(bits);
        if (chromaFormatIdc == 3) {
            bits.skipBits(1); // separate_colour_plane_flag
        }
        int picWidth = SpsData.readUe(bits);
        int picHeight = SpsData.readUe(bits);
        int width = picWidth;
        int height = picHeight;
        if (bits.readBit()) { // conformance_window_flag
            int left = SpsData.readUe(bits);
            int right = SpsData.readUe(bits);
            int top = SpsData.readUe(bits);
            int bottom = SpsData.readUe(bits);
            int subWidthC = chromaFormatIdc == 1 || chromaFormatIdc == 2 ? 2 : 1;
            int subHeightC = chromaFormatIdc == 1 ? 2 : 1;
            width -= subWidthC * (left + right);
            height -= subHeightC * (top + bottom);
        }
        int bitDepthLumaMinus8 = SpsData.readUe(bits);
        int bitDepthChromaMinus8 = SpsData.readUe(bits);
        int log2MaxPicOrderCntLsbMinus4 = SpsData.readUe(bits);
        boolean subLayerOrderingInfoPresent = bits.readBit();
        int maxNumReorderPics = -1;
        for (int i = subLayerOrderingInfoPresent ? 0 : maxSubLayersMinus1; i <= maxSubLayersMinus1; i++) {
            SpsData.readUe(bits); // sps_max_dec_pic_buffering_minus1
            maxNumReorderPics = Math.max(SpsData.readUe(bits), maxNumReorderPics);
            SpsData.readUe(bits); // sps_max_latency_increase_plus1
        }
        for (int i = 0; i < 6; i++) {
            // Coding and transform block sizes and transform hierarchy depths.
            SpsData.readUe(bits);
        }
        if (bits.readBit() && bits.readBit()) { // scaling_list_enabled_flag, sps_scaling_list_data_present_flag
            skipScalingList(bits);
        }
        bits.skipBits(2); // amp_enabled_flag, sample_adaptive_offset_enabled_flag
        if (bits.readBit()) { // pcm_enabled_flag
            bits.skipBits(8); // pcm sample bit depths
            SpsData.readUe(bits);
            SpsData.readUe(bits);
            bits.skipBits(1); // pcm_loop_filter_disabled_flag
        }
        skipShortTermRefPicSets(bits);
        if (bits.readBit()) { // long_term_ref_pics_present_flag
            int count = SpsData.readUe(bits);
            for (int i = 0; i < count; i++) {
                bits.skipBits(log2MaxPicOrderCntLsbMinus4 + 4 + 1);
            }
        }
        bits.skipBits(2); // sps_temporal_mvp_enabled_flag, strong_intra_smoothing_enabled_flag
        int colorSpace = -1;
        int colorRange = -1;
        int colorTransfer = -1;
        float pixelAspectRatio = 1f;
        if (bits.readBit()) { // vui_parameters_present_flag
            if (bits.readBit()) { // aspect_ratio_info_present_flag
                pixelAspectRatio = SpsData.readAspectRatio(bits);
            }
            if (bits.readBit()) { // overscan_info_present_flag
                bits.skipBits(1);
            }
            if (bits.readBit()) { // video_signal_type_present_flag
                bits.skipBits(3); // video_format
                boolean fullRange = bits.readBit();
                if (bits.readBit()) { // colour_description_present_flag
                    int colorPrimaries = bits.readBits(8);
                    int transferCharacteristics = bits.readBits(8);
                    bits.skipBits(8); // matrix_coeffs
                    colorSpace = SpsData.colorSpaceOf(colorPrimaries);
                    colorRange = fullRange ? 1 : 2;
                    colorTransfer = SpsData.colorTransferOf(transferCharacteristics);
                }
            }
            if (bits.readBit()) { // chroma_loc_info_present_flag
                SpsData.readUe(bits);
                SpsData.readUe(bits);
            }
            bits.skipBits(1); // neutral_chroma_indication_flag
            if (bits.readBit()) { // field_seq_flag: the pictures are fields, a frame is two high
                height *= 2;
            }
        }
        return new SpsInfo(profileInfo, width, height, picWidth, picHeight, colorSpace, colorRange, colorTransfer,
                bitDepthLumaMinus8, bitDepthChromaMinus8, pixelAspectRatio, maxNumReorderPics, maxSubLayersMinus1);
    }

    private static ProfileInfo parseProfileTierLevel(BitReader bits, int maxSubLayersMinus1) {
        int space = bits.readBits(2);
        boolean tier = bits.readBit();
        int idc = bits.readBits(5);
        int compatibility = 0;
        for (int i = 0; i < 32; i++) {
            if (bits.readBit()) {
                compatibility |= 1 << i;
            }
        }
        int[] constraints = new int[6];
        for (int i = 0; i < constraints.length; i++) {
            constraints[i] = bits.readBits(8);
        }
        int level = bits.readBits(8);
        int toSkip = 0;
        for (int i = 0; i < maxSubLayersMinus1; i++) {
            if (bits.readBit()) { // sub_layer_profile_present_flag
                toSkip += 88;
            }
            if (bits.readBit()) { // sub_layer_level_present_flag
                toSkip += 8;
            }
        }
        bits.skipBits(toSkip);
        if (maxSubLayersMinus1 > 0) {
            bits.skipBits(2 * (8 - maxSubLayersMinus1));
        }
        return new ProfileInfo(space, tier, idc, compatibility, constraints, level);
    }

    private static void skipScalingList(BitReader bits) {
        for (int sizeId = 0; sizeId < 4; sizeId++) {
            for (int matrixId = 0; matrixId < 6; matrixId += sizeId == 3 ? 3 : 1) {
                if (!bits.readBit()) { // scaling_list_pred_mode_flag
                    SpsData.readUe(bits); // scaling_list_pred_matrix_id_delta
                } else {
                    int coefNum = Math.min(64, 1 << (4 + (sizeId << 1)));
                    if (sizeId > 1) {
                        SpsData.readSe(bits); // scaling_list_dc_coef_minus8
                    }
                    for (int i = 0; i < coefNum; i++) {
                        SpsData.readSe(bits); // scaling_list_delta_coef
                    }
                }
            }
        }
    }

    private static void skipShortTermRefPicSets(BitReader bits) {
        int count = SpsData.readUe(bits);
        boolean interRefPicSetPrediction = false;
        // In an SPS only the previous set is referred to, so only its picture count is kept.
        int previousNumDeltaPocs = 0;
        for (int index = 0; index < count; index++) {
            if (index != 0) {
                interRefPicSetPrediction = bits.readBit();
            }
            if (interRefPicSetPrediction) {
                bits.skipBits(1); // delta_rps_sign
                SpsData.readUe(bits); // abs_delta_rps_minus1
                for (int j = 0; j <= previousNumDeltaPocs; j++) {
                    if (!bits.readBit()) { // used_by_curr_pic_flag
                        bits.skipBits(1); // use_delta_flag
                    }
                }
            } else {
                int negativePics = SpsData.readUe(bits);
                int positivePics = SpsData.readUe(bits);
                previousNumDeltaPocs = negativePics + positivePics;
                for (int i = 0; i < negativePics + positivePics; i++) {
                    SpsData.readUe(bits); // delta_poc_minus1
                    bits.skipBits(1); // used_by_curr_pic_flag
                }
            }
        }
    }
}
