/*
 * Finds the device's decoders for a MIME type and returns one DecoderInfo per match, dropping any
 * codec that lacks a secure or tunneled playback feature the caller asked for. A second helper
 * maps a Dolby Vision format to the MIME type of its base layer, judged only by the prefix of its
 * codecs string.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's decoders for a MIME type, with the secure and tunneling features asked for.
 */
public final class DecoderUtil {
    private DecoderUtil() {
    }

    /**
     * Results keep the codec list's order, with one entry for each supported type string that
     * matches, and the list is empty when nothing matches.
     */
    public static List getDecoderInfos(String mimeType, boolean secure, boolean tunneling) throws DecoderQueryException {
        ArrayList result = new ArrayList();
        MediaCodecInfo[] infos;
        try {
            // ALL_CODECS also lists codecs meant only for special modes such as tunneling, which
            // REGULAR_CODECS leaves out.
            infos = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
        } catch (RuntimeException e) {
            // Any runtime failure while listing codecs surfaces as the checked
            // DecoderQueryException.
            throw new DecoderQueryException(e);
        }
        for (MediaCodecInfo info : infos) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                // The match ignores case, so a codec listing "VIDEO/AVC" still matches
                // "video/avc".
                if (!type.equalsIgnoreCase(mimeType)) {
                    continue;
                }
                MediaCodecInfo.CodecCapabilities capabilities;
                try {
                    capabilities = info.getCapabilitiesForType(type);
                } catch (IllegalArgumentException e) {
                    // A type the codec cannot describe skips only that entry, not the whole query.
                    continue;
                }
                boolean secureSupported = capabilities.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback);
                boolean tunnelingSupported = capabilities.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_TunneledPlayback);
                // A feature filters only when it is requested: with secure false, a codec without
                // secure playback is kept, and its actual support is still recorded in the result.
                if ((secure && !secureSupported) || (tunneling && !tunnelingSupported)) {
                    continue;
                }
                // The caller's mimeType is stored rather than the codec's own spelling of it.
                result.add(new DecoderInfo(info.getName(), mimeType, capabilities, secureSupported, tunnelingSupported));
            }
        }
        return result;
    }

    /** The MIME type of the base layer a Dolby Vision stream can fall back to, else null. */
    public static String getSupplementalMime(Format format) {
        if (!"video/dolby-vision".equals(format.sampleMimeType)) {
            return null;
        }
        String codecs = format.codecs;
        if (codecs == null) {
            return null;
        }
        // A codecs value of "dvhe.05.06" starts with "dvhe", so it yields "video/hevc".
        if (codecs.startsWith("dvav") || codecs.startsWith("dva1")) {
            return "video/avc";
        }
        if (codecs.startsWith("dvhe") || codecs.startsWith("dvh1")) {
            return "video/hevc";
        }
        if (codecs.startsWith("dav1")) {
            return "video/av01";
        }
        return null;
    }
}
