/*
 * Decides whether one platform decoder suits a track format. matchesFormat checks an H.264 codec
 * string's profile, and optionally its level, against the decoder's profile table. isSupported
 * checks the picture size and frame rate, or the sample rate and channel count, against the
 * decoder's video or audio capabilities. Both methods pass the format whenever a value is unknown
 * or the decoder gives no table to check against, so they reject only on a known mismatch.
 */
package unnamed;

import android.media.MediaCodecInfo;

/**
 * One decoder of the device for one MIME type, as DecoderUtil lists them.
 */
public final class DecoderInfo {
    public final String name;
    public final String mimeType;
    /**
     * May be null; both checks then accept every format.
     */
    public final MediaCodecInfo.CodecCapabilities capabilities;
    public final boolean secure;
    public final boolean tunneling;

    public DecoderInfo(String name, String mimeType, MediaCodecInfo.CodecCapabilities capabilities, boolean secure, boolean tunneling) {
        this.name = name;
        this.mimeType = mimeType;
        this.capabilities = capabilities;
        this.secure = secure;
        this.tunneling = tunneling;
    }

    /**
     * Whether the decoder takes the format's codec profile. Only H.264 codec strings
     * ("avc1.PPCCLL" or "avc3.PPCCLL") are read; any other or unreadable string, or a decoder
     * with no profile table, matches. With checkPerformance the decoder must also reach the level.
     */
    public final boolean matchesFormat(Format format, boolean checkPerformance) {
        String codecs = format.codecs;
        // The length test keeps both substring calls in range. For "avc1.64001F", characters 5 to
        // 7 give the profile and 9 to 11 give the level; the two characters between them are not
        // read.
        if (codecs == null || this.capabilities == null || !(codecs.startsWith("avc1.") || codecs.startsWith("avc3.")) || codecs.length() < 11) {
            return true;
        }
        int profile;
        int level;
        try {
            // Both fields are parsed as hex. "64" is 100, which maps to AVCProfileHigh, and "1F"
            // is 31, which maps to AVCLevel31.
            profile = avcProfile(Integer.parseInt(codecs.substring(5, 7), 16));
            level = avcLevel(Integer.parseInt(codecs.substring(9, 11), 16));
        } catch (NumberFormatException e) {
            return true;
        }
        MediaCodecInfo.CodecProfileLevel[] profileLevels = this.capabilities.profileLevels;
        // An unmapped profile_idc gives 0 and is treated as unknown, so the format matches.
        if (profile == 0 || profileLevels == null || profileLevels.length == 0) {
            return true;
        }
        for (MediaCodecInfo.CodecProfileLevel profileLevel : profileLevels) {
            // The platform's level constants grow with the level, so >= means the decoder reaches
            // at least the asked level. A level of 0 (unmapped) skips the level test.
            if (profileLevel.profile == profile && (!checkPerformance || level == 0 || profileLevel.level >= level)) {
                return true;
            }
        }
        // Reached only when the profile is known and no entry of the table has it at a high enough
        // level.
        return false;
    }

    /**
     * Whether the decoder takes the format's picture size and frame rate, or its sample rate and
     * channel count. Unknown values (-1) pass, as does a decoder without capabilities.
     */
    public final boolean isSupported(Format format) {
        MediaCodecInfo.CodecCapabilities capabilities = this.capabilities;
        if (capabilities == null) {
            return true;
        }
        MediaCodecInfo.VideoCapabilities video = capabilities.getVideoCapabilities();
        // A decoder with video capabilities is judged on the picture alone; audio is checked only
        // when it has none.
        if (video != null) {
            int width = format.width;
            int height = format.height;
            // A missing or non-positive width or height cannot be checked, so it passes.
            if (width <= 0 || height <= 0) {
                return true;
            }
            // A portrait picture may be decoded as its landscape size.
            return isSizeSupported(video, width, height, format.frameRate) || isSizeSupported(video, height, width, format.frameRate);
        }
        MediaCodecInfo.AudioCapabilities audio = capabilities.getAudioCapabilities();
        if (audio != null) {
            // A sample rate of -1 means unknown and is not checked.
            if (format.sampleRate != -1 && !audio.isSampleRateSupported(format.sampleRate)) {
                return false;
            }
            // The format passes when the decoder takes at least as many input channels as the
            // format has.
            return format.channelCount == -1 || audio.getMaxInputChannelCount() >= format.channelCount;
        }
        return true;
    }

    private static boolean isSizeSupported(MediaCodecInfo.VideoCapabilities video, int width, int height, float frameRate) {
        // A non-positive frame rate is left out, so only the size is checked.
        return frameRate > 0 ? video.areSizeAndRateSupported(width, height, frameRate) : video.isSizeSupported(width, height);
    }

    /** H.264 profile_idc as a CodecProfileLevel profile; 0 when unknown. */
    private static int avcProfile(int profileIdc) {
        switch (profileIdc) {
            case 66:
                return MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
            case 77:
                return MediaCodecInfo.CodecProfileLevel.AVCProfileMain;
            case 88:
                return MediaCodecInfo.CodecProfileLevel.AVCProfileExtended;
            case 100:
                return MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
            case 110:
                return MediaCodecInfo.CodecProfileLevel.AVCProfileHigh10;
            case 122:
                return MediaCodecInfo.CodecProfileLevel.AVCProfileHigh422;
            case 244:
                return MediaCodecInfo.CodecProfileLevel.AVCProfileHigh444;
            default:
                return 0;
        }
    }

    /** H.264 level_idc (10 times the level) as a CodecProfileLevel level; 0 when unknown. */
    private static int avcLevel(int levelIdc) {
        switch (levelIdc) {
            case 10:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel1;
            case 11:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel11;
            case 12:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel12;
            case 13:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel13;
            case 20:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel2;
            case 21:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel21;
            case 22:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel22;
            case 30:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel3;
            case 31:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel31;
            case 32:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel32;
            case 40:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel4;
            case 41:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel41;
            case 42:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel42;
            case 50:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel5;
            case 51:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel51;
            case 52:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel52;
            default:
                return 0;
        }
    }
}
