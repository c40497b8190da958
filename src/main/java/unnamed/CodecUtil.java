package unnamed;

/**
 * Codec-specific data: the NAL unit start code and codec strings.
 */
public final class CodecUtil {
    /** The four-byte start code put before each NAL unit. */
    public static final byte[] NAL_START_CODE = {0, 0, 0, 1};

    private static final String[] HEVC_GENERAL_PROFILE_SPACE_STRINGS = {"", "A", "B", "C"};

    private CodecUtil() {
    }

    /**
     * The RFC 6381 codec string of an H.265 stream, e.g. "hvc1.1.6.L93.B0"; trailing zero
     * constraint bytes are left out.
     */
    public static String buildCodecString(int generalProfileSpace, boolean generalTierFlag, int generalProfileIdc,
            int generalProfileCompatibilityFlags, int[] constraintBytes, int generalLevelIdc) {
        StringBuilder builder = new StringBuilder(String.format(java.util.Locale.US, "hvc1.%s%d.%X.%c%d",
                HEVC_GENERAL_PROFILE_SPACE_STRINGS[generalProfileSpace], generalProfileIdc,
                generalProfileCompatibilityFlags, generalTierFlag ? 'H' : 'L', generalLevelIdc));
        int trailingZeroIndex = constraintBytes.length;
        while (trailingZeroIndex > 0 && constraintBytes[trailingZeroIndex - 1] == 0) {
            trailingZeroIndex--;
        }
        for (int i = 0; i < trailingZeroIndex; i++) {
            builder.append(String.format(java.util.Locale.US, ".%02X", constraintBytes[i]));
        }
        return builder.toString();
    }
}
